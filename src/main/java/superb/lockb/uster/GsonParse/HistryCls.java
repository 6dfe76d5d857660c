package superb.lockb.uster.GsonParse;

import java.util.List;

/** The transaction history reply. */
public class HistryCls {

    private String status;
    private List<HistryAbstarctCls> data;

    public String getStatus() {
        return status;
    }

    public List<HistryAbstarctCls> getData() {
        return data;
    }

    /** One transaction. */
    public static class HistryAbstarctCls {

        private String amount;
        private String account;
        private String date;
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getAccount() {
            return account;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
