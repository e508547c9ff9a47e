/*
 * Holds an integer index and, when invoked as a Kotlin Function0, returns the result of one of
 * fifteen static factories: indices 0–4 go to DocumentActivity, 5–9 to PictureActivity, and 10–13
 * plus every other value to VideoActivity.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches to one of the static factories of the show activities, chosen by index.
 */
public final class ShowActivityInvoker implements Function0 {
    /**
     * Fixed at construction; it is read on every invoke() call, so one instance always dispatches
     * to the same factory.
     */
    public final int selector;

    public ShowActivityInvoker(int s) {
        this.selector = s;
    }

    @Override
    public final Object invoke() {
        final int selectValue = selector;

            switch (selectValue) {
                case 0:
                    return DocumentActivity.onCreateUnit0();
                case 1:
                    return DocumentActivity.onCreateUnit1();
                case 2:
                    return DocumentActivity.onCreateUnit2();
                case 3:
                    return DocumentActivity.onCreateUnit3();
                case 4:
                    return DocumentActivity.onCreateUnit4();
                case 5:
                    return PictureActivity.lambdaUnitZero();
                case 6:
                    return PictureActivity.lambdaUnitOne();
                case 7:
                    return PictureActivity.lambdaUnitTwo();
                case 8:
                    return PictureActivity.lambdaUnitThree();
                case 9:
                    return PictureActivity.lambdaUnitFour();
                case 10:
                    return VideoActivity.onCreateAction0();
                case 11:
                    return VideoActivity.onCreateAction1();
                case 12:
                    return VideoActivity.onCreateAction2();
                case 13:
                    return VideoActivity.onCreateAction3();
                // Catches every index other than 0–13, including negatives and values such as 14
                // or 99.
                default:
                    return VideoActivity.onCreateAction4();
            }

    }
}
