package superb.lockb.uster.GsonParse;

import java.util.List;

/** The transaction history reply. */
public class HistoryCls {

    private String status;
    private List<HistoryAbstractCls> data;

    public String getStatus() {
        return status;
    }

    public List<HistoryAbstractCls> getData() {
        return data;
    }

    /** One transaction. */
    public static class HistoryAbstractCls {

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
