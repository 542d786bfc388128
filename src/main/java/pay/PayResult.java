/*
 * Copies the three known keys of the payV2 answer map into fields and ignores any other key. A key
 * that is absent leaves its getter returning null.
 */
package pay;

import java.util.Map;

/**
 * Reads the map that Alipay's PayTask.payV2 answers with: resultStatus ("9000" paid, "8000"
 * being processed, "6001" left by the user, "4000" failed), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // With a null map all three fields stay null, so check getResultStatus() for null before
        // comparing it with "9000".
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // For instance, status 9000 with memo "ok" and result "r" gives
        // resultStatus={9000};memo={ok};result={r}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
