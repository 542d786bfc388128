/*
 * Splits PML text into tokens: characters gather in token_ until ':', '(' or ')' ends the token,
 * and the Flag records which of the three ended it. Blanks are skipped before a token and trimmed
 * after it, quoted text is copied without its quotes with '^' escapes resolved, and nested '(* ...
 * *)' comments are dropped. getToken returns null at end of input, including inside an
 * unterminated quote or comment, and the parser steps the stream back with __unget_char when a ')'
 * must be read again.
 */
package com.huawei.hwm.logger.pml;

import com.huawei.hwm.logger.base.CharInStream;
import com.huawei.hwm.logger.base.InStreamInterface;

/**
 * PmlLexer
 */
// PML lexer
public class PmlLexer {

    public InStreamInterface    iptr_;
    /**
     * Reused for every token and cleared at the start of getToken; each Token keeps its own String
     * copy.
     */
    public StringBuilder        token_     = new StringBuilder(1024);

    public class Token {

        public Flag        flag_       = Flag.InvalidToken;
        public String      data_;

        public Token(Flag flag, String data) {
           this.flag_ = flag;
           this.data_ = data;
        }

        public String data() {
            return data_;
        }

        public boolean empty() {
            return (data_ == null || data_.length() == 0);
        }

        public Flag flag() {
            return flag_;
        }
    }

    public enum Flag {
        TypeIdentifier,
        ValueBegin,
        ValueEnd,
        InvalidToken
    }

    public PmlLexer(InStreamInterface is) {
        iptr_  = is;
    }

    public PmlLexer(String str) {
        iptr_ = new CharInStream(str);
    }

    public boolean eof() {
        return iptr_.eof();
    }

    public Token getToken() {
        token_.delete(0, token_.length());

        int ch = __skip_blank();
        if (ch == -1) {
            return null;
        }

        // Text before a delimiter accumulates; if input ends before any delimiter, that text is
        // discarded and null is returned.
        do {
            if (PML.TYPE_TAG == ch) {
                return token(Flag.TypeIdentifier);
            }

            if (PML.VALUE_LEFT_TAG == ch) {
                int next = __peek_char();
                if (next == -1) {
                    return null;
                }
                if (PML.COMMENT_TAG != next) {
                    return token(Flag.ValueBegin);
                }
                // skip a "(* ... *)" comment, which may be nested
                __skip_char();
                int first = __get_char();
                if (first == -1) {
                    return null;
                }
                handleCommentCount(first, 1);
                int after = __skip_blank();
                if (after == -1) {
                    return null;
                }
                // The first non-blank character after the comment is pushed back so the loop
                // condition reads it again; text gathered before the comment stays in the token.
                __putback_char(after);
            }
            else if (PML.VALUE_RIGHT_TAG == ch) {
                return token(Flag.ValueEnd);
            }

            else if (PML.CHAR_TAG == ch || PML.STRING_TAG == ch) {
                if (handlePmlParse(ch)) {
                    return null;
                }
            }
            else {
                append(ch);
            }
        } while ((ch = __get_char()) != -1);
        return null;
    }

    public Token token(Flag flag) {

        int i = token_.length();
        // Trims only trailing blanks, so 'name  ' before '(' becomes 'name'; blanks inside the
        // text are kept.
        while ((i > 0) && CharInStream.isBlankChar(token_.charAt(i - 1))) {
            i -= 1;
        }
        token_.delete(i, token_.length());
        Token tkn = new Token(flag, token_.toString());
        return tkn;
    }

    /**
     * next holds the previous character: '*' then ')' closes one level and '(' then '*' opens one,
     * so '(* a (* b *) c *)' ends only after the second '*)'. Stops silently at end of input.
     */
    private void handleCommentCount(int next, int count) {
        int curr;
        while ((curr = __get_char()) != -1) {
            if (PML.COMMENT_TAG == (next) && PML.VALUE_RIGHT_TAG == (curr)) {
                if (--count <= 0) {
                    break;
                }
            }
            else if (PML.VALUE_LEFT_TAG == (next) && PML.COMMENT_TAG == (curr)) {
                count += 1;
            }
            next = curr;
        }
    }

    // reads a quoted text; adjacent quoted parts are joined. Returns true on premature end of input
    private boolean handlePmlParse(int ch) {

        while (true) {
            int curr;
            while ((curr = __get_char()) != -1 && (ch) != curr) {
                if (PML.ESCAPE_TAG == (curr)) {
                    if ((curr = __get_char()) == -1) {
                        return true;
                    }
                }
                append(curr);
            }
            // The stream reporting end of input here means the quote was not closed.
            if (!__stream_ok()) {
                return true;
            }
            // After a closing quote, a following quote of either kind starts another part, so "ab"
            // 'cd' yields abcd; any other character is pushed back for getToken.
            ch = __skip_blank();
            if (ch == -1) {
                return false;
            }
            if (!(PML.CHAR_TAG == (ch) || PML.STRING_TAG == (ch))) {
                break;
            }
        }
        __putback_char(ch);
        return false;
    }
    public void append(int ch) {
        token_.append((char) ch);
    }

    // delegate proxy

    public boolean __stream_ok() {
        return !iptr_.eof();
    }
    public int __get_char() {
        return iptr_.get();
    }
    public int __peek_char() {
        return iptr_.peek();
    }
    public void __skip_char() {
        iptr_.ignore();
    }
    public void __unget_char() {
        iptr_.unget();
    }
    public void __putback_char(int ch) {
        iptr_.putback(ch);
    }
    public int __skip_blank() {
        return iptr_.skip_blank();
    }
}
