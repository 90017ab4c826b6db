package f.d.a;

/**
 * Identifies a dialog button. f_2 enables or disables POSITIVE.
 */
public enum b_2 {

    /**
     * Represents the positive button.
     *
     */
    POSITIVE,

    /**
     * Represents the neutral button.
     *
     */
    NEUTRAL,

    /**
     * Represents the negative button.
     *
     */
    NEGATIVE,

}
