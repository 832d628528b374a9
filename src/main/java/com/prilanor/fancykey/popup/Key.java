package com.prilanor.fancykey.popup;

// SKELETON: to be written (issue 5)
public class Key {
    public CharSequence label = "";
}
