package com.prilanor.fancykey.popup;

// SKELETON: to be written (issue 5)
public class KeyboardModel {
    public Key getRepeatKey() {
        return null;
    }
}
