/*
 * Mutable holder that pairs a user id with a name and a praise count. toString prints all three
 * fields, labelling the id as userid.
 */
package live.medal;

public class MedalPraiseCount {

    public long userId;

    public String name;

    public int count;

    /**
     * Parameters come in the order name, count, userId, which differs from the order the fields
     * are declared in. Callers must pass them in this order.
     */
    public MedalPraiseCount(String name, int count, long userId) {
        this.name = name;
        this.count = count;
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MedalPraiseCount{" +
                "userid=" + userId +
                ", name='" + name + '\'' +
                ", count=" + count +
                '}';
    }
}
