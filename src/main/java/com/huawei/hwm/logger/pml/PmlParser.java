/*
 * Static entry points that create a fresh root Unit, run one PmlParserBase pass over a string or
 * stream into it and return it.
 */
package com.huawei.hwm.logger.pml;

import com.huawei.hwm.logger.base.InStreamInterface;
import com.huawei.hwm.logger.pml.ntv.Unit;

/**
 * PmlParser
 */
//PML parser
public class PmlParser extends PmlParserBase{


    public PmlParser(Unit unit, boolean bList) {
        // bList starts in ParsingValue, so the input is read as the content of a value with no
        // leading name: 'a(1) b(2)' gives a nameless root holding both units, while from reads a
        // single named unit such as 'x(1)'.
        super(unit, (bList) ? ParsingState.ParsingValue : ParsingState.ParsingName);
    }

    public static Unit from(String str) throws CodecException {
        return from(str, false);
    }

    public static Unit from(InStreamInterface istrm) throws CodecException {
        return from(istrm, false);
    }

    public static Unit from(String str, boolean bList) throws CodecException {
        Unit unit = new Unit();
        PmlParser parser = new PmlParser(unit, bList);
        parser.doParser(str);
        return unit;
    }

    public static Unit from(InStreamInterface istrm, boolean bList) throws CodecException {
        Unit unit = new Unit();
        PmlParser parser = new PmlParser(unit, bList);
        parser.doParser(istrm);
        return unit;
    }
    public static Unit fromList(String str) throws CodecException {
        return from(str, true);
    }

    public static Unit fromList(InStreamInterface istrm) throws CodecException {
        return from(istrm, true);
    }
} // class PmlParser
