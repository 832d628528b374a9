package com.prilanor.fancykey.model;

// SKELETON: to be written (issue 5)
public enum KeyboardTouchState {
    StateShowingLongPress
}
