package superb.lockb.uster.GsonParse;

import java.util.List;

/** The more apps reply. */
public class MoreAppCls {

    private String status;
    private List<MoreAbstractclass> data;

    public String getStatus() {
        return status;
    }

    public List<MoreAbstractclass> getData() {
        return data;
    }

    /** One app and the link that opens it. */
    public static class MoreAbstractclass {

        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
