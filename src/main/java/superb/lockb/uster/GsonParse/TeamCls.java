package superb.lockb.uster.GsonParse;

import java.util.List;

/** The team reply: the users the user referred. */
public class TeamCls {

    private String status;
    private String message;
    private List<TeamAbstractcls> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TeamAbstractcls> getData() {
        return data;
    }

    /** One member. */
    public static class TeamAbstractcls {

        private String name;
        private String joinDate;

        public String getName() {
            return name;
        }

        public String getJoinDate() {
            return joinDate;
        }
    }
}
