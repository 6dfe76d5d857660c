package superb.lockb.uster.GsonParse;

/** The balance reply. */
public class CountCls {

    private String status;
    private String message;
    private String amount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAmount() {
        return amount;
    }
}
