/*
 * Shows users in a RecyclerView, one row per entry with its full name, and passes row taps to the
 * listener given at construction. The adapter keeps the caller's list itself, not a copy, so
 * whoever changes that list must also notify the adapter. Each row's root view from row_user is
 * cast straight to a TextView. A tap hands the listener the row view, the holder's current
 * position and the whole list, so the listener can look up the user.
 */
package in.peldatra.tallyquiz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.tallyquiz.Interface.OnUserClickInterface;
import in.peldatra.tallyquiz.Model.retriveFromFirebaseDatabase;
import in.peldatra.tallyquiz.R;

import java.util.ArrayList;

public class ShowAllUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<retriveFromFirebaseDatabase> allUsers;
    private OnUserClickInterface onUserClickInterface;

    public ShowAllUsersAdapter(Context context, ArrayList<retriveFromFirebaseDatabase> allUsers, OnUserClickInterface onUserClickInterface) {
        this.context = context;
        this.allUsers = allUsers;
        this.onUserClickInterface = onUserClickInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_user, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(allUsers.get(position).getFullname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays right after rows shift; during a layout change it can be NO_POSITION (-1).
                onUserClickInterface.onClickContent(view, holder.getAdapterPosition(), allUsers);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allUsers.size();
    }
}
