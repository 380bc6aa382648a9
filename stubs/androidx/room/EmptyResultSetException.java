// Stand-in for androidx.room.EmptyResultSetException of androidx.room:room-rxjava2, which the
// registry does not serve; RxRoom.createSingle signals it when a query yields no value.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
