/*
 * Recursive state machine that builds a Unit tree from PmlLexer tokens. A unit is read as name,
 * optional ':' type, then '(' value ')'; a value whose first token ends in ')' becomes a
 * ValueString, and any other first token turns the unit into a ValueList whose children are parsed
 * by recursive __doParser calls. currUnit_, parsingState_ and token_ are shared by all recursion
 * levels, so each level saves its parent unit locally and restores currUnit_ before returning.
 */
package com.huawei.hwm.logger.pml;

import com.huawei.hwm.logger.base.InStreamInterface;
import com.huawei.hwm.logger.pml.ntv.Unit;
import com.huawei.hwm.logger.pml.ntv.ValueBase;
import com.huawei.hwm.logger.pml.ntv.ValueList;
import com.huawei.hwm.logger.pml.ntv.ValueString;

//PML parser base
public class PmlParserBase {
    public class Step{

        /**
         * Set when this nesting level hit its bare closing ')' or the end of input; the lexer is
         * shared by all levels.
         */
        public boolean bEnd_;
        public PmlLexer lexer_;

        public Step(boolean bEnd, PmlLexer lexer){
            bEnd_ = bEnd;
            lexer_ = lexer;
        }

        public boolean end(){
           return bEnd_;
        }
        public PmlLexer lexer(){
            return lexer_;
        }
        public void end(boolean end){
            bEnd_ = end;
        }
    }

    public  boolean doParser(InStreamInterface istrm) throws CodecException{
        return (__doParser(new Step(false, new PmlLexer(istrm))));
    }
    public enum ParsingState {
        ParsingName,
        ParsingType,
        ParsingValue;

        public boolean parsingName() {
            return this == ParsingName;
        }

        public boolean parsingType() {
            return this == ParsingType;
        }

        public boolean parsingValue() {
            return this == ParsingValue;
        }
    }

    public Unit currUnit_;
    public ParsingState parsingState_;
    public PmlLexer.Token token_;

    public PmlParserBase(Unit unit, ParsingState state) {
        currUnit_ = unit;
        parsingState_ = state;
    }

    public  boolean doParser(String str) throws CodecException{
        return (__doParser(new Step(false, new PmlLexer(str))));
    }

    private boolean __doParser(Step step) throws CodecException {
        PmlLexer lexer = step.lexer();
        if (doParserHelperOne(step, lexer)) {
            return true;
        }
        if (parsingState_.parsingType()) {
            if ((token_ = lexer.getToken()) == null) {
                throw new CodecException("get type token");
            }
            if (token_.flag() !=  PmlLexer.Flag.ValueBegin) {
                throw new CodecException("not found value begin tag, token(" + token_.data() + "), name(" + currUnit_.name() + ")");
            }
            currUnit_.type(token_.data());
            parsingState_ = ParsingState.ParsingValue;
        }

        if (parsingState_.parsingValue()) {

            // A first token ending in ')' makes a leaf: 'x(abc)' gives value abc, 'x()' an empty
            // string, and a null token (end of input or an unterminated quote) a null value.
            if ((token_ = lexer.getToken()) == null || token_.flag() == PmlLexer.Flag.ValueEnd) {
                currUnit_.value(parseValue(token_));
                parsingState_ = ParsingState.ParsingName;
                return true;
            }

            Unit value = doParserHelperTwo();

            // Each list level uses its own Step, so the ')' that ends a nested list does not end
            // this one.
            Step subStep = new Step(false, lexer);
            while (__doParser(subStep)) {
                // The unit created for the next child only saw the closing ')' or end of input, so
                // it is dropped instead of added.
                if (subStep.end() && currUnit_.nameIsEmpty()) {
                    currUnit_ = null;
                }
                else {
                    value.add(currUnit_);
                }
                if (subStep.end()) {
                    break;
                }
                currUnit_ = new Unit();
            }
            // Restores the parent saved by doParserHelperTwo, since the recursive calls left
            // currUnit_ on the last child.
            currUnit_ = value;
            return subStep.end();
        }
        else {
            throw new CodecException("passing state should be ParsingValue");
        }
    }

    private boolean doParserHelperOne(Step step, PmlLexer lexer) throws CodecException {
        if (parsingState_.parsingName()) {
            token_ = lexer.getToken();
            if (token_ == null) {
                if (lexer.eof()) {
                    step.end(true);
                    return true;
                }
                else {
                    throw new CodecException("get name token");
                }
            }
            currUnit_.name(token_.data());
            // Only a bare ')' ends the enclosing list; text before ')' is a name-only item, so
            // 'x(a(1) c)' gives children a and c.
            step.end(PmlLexer.Flag.ValueEnd == token_.flag() && token_.empty());
            if (PmlLexer.Flag.ValueEnd == token_.flag()) {
                if(!token_.empty()) {
                    // Steps the lexer back so the same ')' is read again by the next name read at
                    // this level and then closes the list.
                    lexer.__unget_char();
                }
                return true;
            }

            if (token_.flag() == PmlLexer.Flag.TypeIdentifier) {
                parsingState_ = ParsingState.ParsingType;
            }
            else if (token_.flag() == PmlLexer.Flag.ValueBegin) {
                parsingState_ = ParsingState.ParsingValue;
            }
            else {
                throw new CodecException("invalid token flag");
            }
        }
        return false;
    }

    private Unit doParserHelperTwo() throws CodecException {
        // The current unit becomes the list parent, and the token just read names its first child,
        // whose next state follows that token's flag.
        Unit value = currUnit_;
        currUnit_.value(new ValueList());
        currUnit_ = new Unit();
        currUnit_.name(token_.data());
        if (token_.flag() == PmlLexer.Flag.TypeIdentifier) {
            parsingState_ = ParsingState.ParsingType;
        }
        else if (token_.flag() == PmlLexer.Flag.ValueBegin) {
            parsingState_ = ParsingState.ParsingValue;
        }
        else {
            throw new CodecException("invalid token flag");
        }

        return value;
    }


    public static ValueBase parseValue(PmlLexer.Token token) throws CodecException {
        if (token == null) {
            return null;
        }

        String str = token.data();

        if (str != null && str.length() > 0) {
            return new ValueString(str);
        }
        else  {
            return new ValueString(PML.EMPTY_STRING);
        }
    }
} // class PmlParserBase
