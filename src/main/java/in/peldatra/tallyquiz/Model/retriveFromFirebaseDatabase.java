/*
 * Mutable user record holding a full name and a user id; both stay null until their setters run.
 */
package in.peldatra.tallyquiz.Model;

public class retriveFromFirebaseDatabase {

    private String fullname, userId;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
