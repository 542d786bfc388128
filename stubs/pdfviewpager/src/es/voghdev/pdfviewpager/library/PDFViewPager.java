/*
 * Stand-in for the PDF pager library (es.voghdev.pdfviewpager), which no registry here serves:
 * a pager whose pages are a PDF's pages (see PDFPagerAdapter).
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
