package com.huawei.hwmchat.util;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ImageSpan;

import com.huawei.hwmchat.view.widget.EmotionImageSpan;

/**
 * The chat's emotions: the slash codes a message may hold (those SpannableStringParser knows), and
 * the image each one is drawn as in the text. The emotion art is not in the tree, so each code is
 * drawn as a plain round face placeholder of the line's size.
 */
public final class EmotionDrawable {
    private static final String[] ALL_EMOTION = {
        "/:D", "/:)", "/:*", "/:8", "/D~", "/-(", "/-O", "/:$", "/YD", "/;)", "/;P", "/:!", "/:0", "/GB",
        "/:S", "/:?", "/:Z", "/88", "/SX", "/TY", "/OT", "/NM", "/:X", "/DR", "/:<", "/ZB", "/BH", "/HL",
        "/XS", "/YH", "/KI", "/DX", "/KF", "/KL", "/LW", "/PG", "/XG", "/CF", "/TQ", "/DH", "/**", "/@@",
        "/:{", "/FN", "/0(", "/;>", "/FD", "/ZC", "/JC", "/ZK", "/:(", "/LH", "/SK", "/$D", "/CY", "/%S",
        "/LO", "/PI", "/DB", "/MO", "/YY", "/FF", "/ZG", "/;I", "/XY", "/MA", "/GO", "/%@", "/ZD", "/SU",
        "/MI", "/BO", "/GI", "/DS", "/YS", "/DY", "/SZ", "/DP", "/KB", "/NL", "/SA", "/GZ", "/OK", "/WS",
        "/SL", "/JB", "/JJ", "/LP", "/XL", "/BS", "/PT", "/TS", "/LI", "/KJ", "/SW", "/WY", "/HH", "/WL",
        "/JX", "/JZ", "/ZM", "/YE", "/GH", "/HS", "/QZ", "/QU", "/LU", "/BQ", "/:\\"
    };

    private static final int EMOTION_SIZE = 48;

    private EmotionDrawable() {
    }

    public static String[] getAllEmotion() {
        return ALL_EMOTION.clone();
    }

    public static ImageSpan getEmotionSpan(String emotion) {
        ShapeDrawable face = new ShapeDrawable(new OvalShape());
        face.getPaint().setColor(Color.rgb(0xF5, 0xC2, 0x1B));
        face.setBounds(0, 0, EMOTION_SIZE, EMOTION_SIZE);
        return new EmotionImageSpan(face, ImageSpan.ALIGN_BOTTOM);
    }
}
