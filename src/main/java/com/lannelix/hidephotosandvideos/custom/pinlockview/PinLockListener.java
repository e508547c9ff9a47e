package com.lannelix.hidephotosandvideos.custom.pinlockview;

/** What PinLockView reports while a PIN is typed. */
public interface PinLockListener {

    /** The PIN reached the set length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    /** A digit was added or deleted. */
    void onPinChange(int pinLength, String intermediatePin);
}
