package app.chart.listener;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Listener for callbacks about chart entries and data sets.
 */
public interface ChartDataListener {

    void onEntrySelected(Entry entry);

    void onEntryDeselected(Entry entry);

    /**
     * Accepts a data set of any entry type.
     */
    void onDataSetChanged(DataSet<?> dataSet);
}
