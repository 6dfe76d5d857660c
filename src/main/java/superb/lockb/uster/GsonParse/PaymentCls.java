package superb.lockb.uster.GsonParse;

/** The recharge request reply. */
public class PaymentCls {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
