/*
 * Lists users in a RecyclerView, one row each, with name, company name and, when a photo link is
 * present, an avatar that Picasso loads. The hosting activity must implement the search result
 * listener, because the constructor casts it, and row taps pass the tapped user to that listener.
 * setUsers swaps the whole list and clearUsers empties it, and each then refreshes every row.
 */
package com.prirovia.sitemanager.ui.searchUser;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    private List<User> users;
    private LayoutInflater inflater;
    private SearchUserContract.SearchResultListener listener;

    public UserAdapter(Activity context) {
        users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Throws ClassCastException if the activity does not implement the listener.
        listener = (SearchUserContract.SearchResultListener) context;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // while RecyclerView attaches it.
        View view = inflater.inflate(R.layout.single_user, parent, false);
        UserViewHolder holder = new UserViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public void bindUser(UserViewHolder holder, int position) {
        User user = users.get(position);
        holder.nameView.setText(user.getName());
        // The second text view shows the company name, not the email.
        holder.emailView.setText(user.getCompanyName());
        // A null or empty photo link skips the Picasso load.
        if (user.getPhotoUri() != null && !user.getPhotoUri().equals("")) {
            Picasso.with(holder.itemView.getContext())
                    .load(user.getPhotoUri())
                    .into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setUsers(List<User> users) {
        // The given list itself is kept, so a later clearUsers empties that same list object.
        this.users = users;
        notifyDataSetChanged();
    }

    public void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatar;
        TextView nameView, emailView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            emailView = itemView.findViewById(R.id.email);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onUserClick(users.get(getAdapterPosition()));
        }
    }
}
