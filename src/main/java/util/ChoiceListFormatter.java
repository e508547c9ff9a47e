/*
 * Creates and fills a joiner that renders items as "(one of: a, b)", and gives "(one of: )" when
 * nothing is added.
 */
package util;

import java.util.StringJoiner;

public abstract class ChoiceListFormatter {
    public static StringJoiner newJoiner() {
        return new StringJoiner(", ", "(one of: ", ")");
    }

    public static void add(StringJoiner stringJoiner, String str) {
        stringJoiner.add(str);
    }
}
