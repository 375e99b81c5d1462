/*
 * Pairs a group's number and name as strings. Both are set only by the constructor and are never
 * changed afterwards.
 */
package alrilin.rrmegamall;

/**
 * One item group as GetItemGroups.php lists it.
 */
public class Groups {
    private String GroupNo, GroupName;

    public Groups(String groupNo, String groupName) {
        GroupNo = groupNo;
        GroupName = groupName;
    }

    public String getGroupNo() {
        return GroupNo;
    }

    public String getGroupName() {
        return GroupName;
    }
}
