/*
 * Shows the users stored under the database root's "myusers" node in a searchable list. When one
 * is tapped, it challenges that user to the quiz whose id came in the launching intent. A live
 * value listener fills the shared allUsers list, and filter reads that list to build a narrowed
 * adapter each time the search text changes. The click callback writes the test id under the
 * chosen user's challenges entry and marks the test's opponent as waiting. It opens the
 * performances screen only if the test update succeeds. The listener is attached in onCreate and
 * detached in onDestroy through the same path.
 */
package in.peldatra.tallyquiz;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.tallyquiz.Adapter.ShowAllUsersAdapter;
import in.peldatra.tallyquiz.Interface.OnUserClickInterface;
import in.peldatra.tallyquiz.Model.retriveFromFirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChallengeFriendQuizActivity extends AppCompatActivity {

    private AdView mAdView;

    private RecyclerView rvAllUsers;
    private EditText etSearch;
    private DatabaseReference myref;
    private Bundle extras;
    /**
     * testId comes from the launching intent's "testId" extra and is used as a child key in both
     * database writes made by the click handler.
     */
    private String testId, databaseRoot;

    private OnUserClickInterface onUserClickInterface;
    /**
     * Holds the full unfiltered user list; filter copies matching entries into new lists and never
     * changes this one, so later searches always start from every loaded user.
     */
    private  ArrayList<retriveFromFirebaseDatabase> allUsers;
    /**
     * Kept so onDestroy can pass this exact listener object to removeEventListener.
     */
    private ValueEventListener usersListener;

    /**
     * This Activity lets a player to challenge a friend to play the ongoing quiz
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_friend_quiz);

        //google ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //locked to portrait mode only

        // Every path read or written here starts with this value, and onDestroy must use the same
        // value to reach the node the listener was attached to.
        databaseRoot=getString(R.string.database_root);

        rvAllUsers=findViewById(R.id.rvAllUsers);
        etSearch=findViewById(R.id.etSearch);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myref = database.getReference();

        extras = getIntent().getExtras();
        if (extras != null) {
            testId = extras.getString("testId");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllUsers.setLayoutManager(linearLayoutManager);
        rvAllUsers.setHasFixedSize(true);

        // The callback indexes the list passed in by the adapter rather than the allUsers field,
        // so position must match whichever list the calling adapter was built with.
        onUserClickInterface=new OnUserClickInterface() {
            @Override
            public void onClickContent(View view, int position, ArrayList<retriveFromFirebaseDatabase> allUsers) {

                //send invite request to user
                Map<String, Object> postValues = new HashMap<String, Object>();
                postValues.put("testId", testId);

                // The challenge write and the test update below are started together without
                // waiting for each other; this write's result is ignored, and only the test update
                // decides what happens next.
                myref.child(databaseRoot).child("challenges").child(allUsers.get(position).getUserId())
                        .child(testId).updateChildren(postValues).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });

                //set opponent status to "Waiting" until he replies
                postValues = new HashMap<String, Object>();
                postValues.put("opponentId", allUsers.get(position).getUserId());
                postValues.put("opponentName", allUsers.get(position).getFullname());
                postValues.put("opponentStatus", "Waiting");
                // updateChildren merges these three keys into the test node and leaves its other
                // fields as they are.
                myref.child(databaseRoot).child("tests").child(testId).updateChildren(postValues)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if(task.isSuccessful()) {
                                    Intent intent = new Intent(getApplicationContext(), ShowAllQuizPerformancesActivity.class);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(ChallengeFriendQuizActivity.this, "Unable to Challenge!\nTry again later...", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        };


        allUsers=new ArrayList<>();
        // This listener fires once now and again on every change under myusers, until onDestroy
        // removes it.
        usersListener = myref.child(databaseRoot).child("myusers").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // the listener fires again on every change, so rebuild the list from scratch
                allUsers.clear();
                // Detaching the adapter before rebuilding means a snapshot with no children leaves
                // the list empty instead of showing stale rows.
                rvAllUsers.setAdapter(null);

                if(dataSnapshot.hasChildren()){

                    // loop to get all players data
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Only the full name is taken from the stored object; the user id comes
                        // from the node's key.
                        retriveFromFirebaseDatabase user = new retriveFromFirebaseDatabase();
                        user.setFullname(snapshot.getValue(retriveFromFirebaseDatabase.class).getFullname());
                        user.setUserId(snapshot.getKey());
                        allUsers.add(user);
                        // A new adapter is built and set on every pass of the loop, and the last
                        // one sees the complete list; with three users, three adapters are created
                        // and the final one shows all three.
                        ShowAllUsersAdapter showAllUsersAdapter = new ShowAllUsersAdapter(getApplicationContext(),allUsers,  onUserClickInterface);
                        rvAllUsers.setAdapter(showAllUsersAdapter);
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters from allUsers using the whole current text, not just the
                // changed characters.
                filter(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {                }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    }//onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myref.child(databaseRoot).child("myusers").removeEventListener(usersListener);
    }

    /**
     * Matches names by case-insensitive substring: for the text "an", "Anita" and "Dhan" match but
     * "Ravi" does not, and empty text keeps every user.
     */
    void filter(String text){
        //new arraylist that will hold the filtered data
        ArrayList<retriveFromFirebaseDatabase> filterdNames = new ArrayList<>();

        //looping through existing elements and adding the element to filterdNames if it contains that letter used for search
        for (retriveFromFirebaseDatabase s : allUsers) {
            if (s.getFullname().toUpperCase().contains(text.toUpperCase())) {
                filterdNames.add(s);       //if found add that element to new filtered array
            }
        }

        ShowAllUsersAdapter showAllUsersAdapter = new ShowAllUsersAdapter(getApplicationContext(),filterdNames,  onUserClickInterface);
        rvAllUsers.setAdapter(showAllUsersAdapter);
        showAllUsersAdapter.notifyDataSetChanged();  //data set changed

    }
}
