/*
 * Groups scatter series in BaseChartData and adds getMaxSize, which reports the largest shape size
 * among the series in mDataSets.
 */
package chart.dataset;

import java.util.List;

import datasets.ScatterSet;

public class ScatterData extends BaseChartData<ScatterSet>
{


    public ScatterData() {
        super();
    }

    public float getMaxSize() {

        // Starting at 0 means that no series, or only sizes of 0 or below, give 0. Sizes 15, 20
        // and 10 give 20.
        float max = 0f;

        for (ScatterSet set : mDataSets)
        {
            final float size = set.getScatterShapeSize();

            if (size > max) {
                max = size;
            }
        }

        return max;
    }

    public ScatterData(List<ScatterSet> dataSets) {
        super(dataSets);
    }

    public ScatterData(ScatterSet... dataSets) {
        super(dataSets);
    }

}
