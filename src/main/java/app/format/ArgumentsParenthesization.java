/*
 * Encodes three modes as two flags: NO_ARGUMENTS sets neither, UNLESS_EMPTY sets only
 * parenthesized, and ALWAYS_PARENTHESIZED sets both. The one-argument constructor leaves
 * forceParentheses false.
 */
package app.format;

public enum ArgumentsParenthesization {
    NO_ARGUMENTS(false),
    UNLESS_EMPTY(true),
    ALWAYS_PARENTHESIZED(true, true);

    public final boolean forceParentheses;
    public final boolean parenthesized;

    ArgumentsParenthesization(boolean parenthesized) {
        this(parenthesized, false);
    }

    ArgumentsParenthesization(boolean parenthesized, boolean forceParentheses) {
        this.parenthesized = parenthesized;
        this.forceParentheses = forceParentheses;
    }
}
