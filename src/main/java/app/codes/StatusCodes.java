/*
 * Shared text and integer constants, reached by implementing this interface.
 */
package app.codes;

public interface StatusCodes
{
    String EMPTY_TEXT = "";

    int CODE_161 = 161;
    int CODE_162 = 162;
    int CODE_177 = 177;
    int CODE_178 = 178;
}
