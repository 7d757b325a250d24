/*
 * Tests the challenge-a-friend screen under Robolectric against the in-memory database. The screen
 * must list every user under tallyquiz/myusers by full name, follow live renames, stop following
 * once destroyed, and filter by case-insensitive substring. A row tap must write a challenge
 * record and the test's opponent fields, then open the performances screen. startScreen seeds
 * three users before building the activity, so the first listing already holds them. The helpers
 * type into the search box and read the rows actually laid out.
 */
package in.peldatra.tallyquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChallengeFriendQuizActivityTest {

    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference().child("tallyquiz");
    private ActivityController<ChallengeFriendQuizActivity> controller;
    private ChallengeFriendQuizActivity activity;
    private RecyclerView list;

    @Before
    public void startScreen() {
        setName("u1", "Sriram");
        setName("u2", "Anita");
        setName("u3", "Ramesh");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeFriendQuizActivity.class).putExtra("testId", "t1");
        controller = Robolectric.buildActivity(ChallengeFriendQuizActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rvAllUsers);
    }

    /**
     * updateChildren merges only fullname, so other fields under the user stay put, and the stub
     * notifies the screen's listener within the call.
     */
    private void setName(String userId, String fullname) {
        root.child("myusers").child(userId).updateChildren(Map.of("fullname", fullname));
    }

    private List<String> search(String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        return shown();
    }

    private List<String> shown() {
        // Running pending main-looper work lets the RecyclerView lay out its rows before they are
        // counted and read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * The result comes back only because the listener fires inside addValueEventListener; the
     * one-element array lets the anonymous listener store into a local.
     */
    private Object read(DatabaseReference reference) {
        Object[] value = new Object[1];
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }

    @Test
    public void opensInPortraitAndListsPlayersFollowingChanges() {
        // The screen must lock to portrait and hide its action bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(false, activity.getSupportActionBar().isShowing());
        assertEquals(List.of("Sriram", "Anita", "Ramesh"), shown());
        setName("u2", "Anita Rao");
        assertEquals(List.of("Sriram", "Anita Rao", "Ramesh"), shown());
        // After destroy, u2 is renamed back to Anita, yet filtering "Rao" still finds one row, so
        // the screen no longer hears database changes.
        controller.destroy();
        setName("u2", "Anita");
        activity.filter("Rao");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void searchMatchesSubstringIgnoringCase() {
        // "ram" matches Sriram and, ignoring case, Ramesh, but not Anita; an empty query brings
        // back all three in their first order.
        assertEquals(List.of("Sriram", "Ramesh"), search("ram"));
        assertEquals(List.of("Sriram", "Anita", "Ramesh"), search(""));
    }

    @Test
    public void tappingFilteredRowChallengesThatPlayer() {
        // Only Ramesh contains "mesh", so the first child is u3's row.
        search("mesh");
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The challenge lands under the opponent's id and the test id, and the test records who
        // was challenged and that they are Waiting.
        assertEquals(Map.of("testId", "t1"), read(root.child("challenges").child("u3").child("t1")));
        assertEquals(Map.of("opponentId", "u3", "opponentName", "Ramesh", "opponentStatus", "Waiting"),
                read(root.child("tests").child("t1")));
        assertEquals(ShowAllQuizPerformancesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
