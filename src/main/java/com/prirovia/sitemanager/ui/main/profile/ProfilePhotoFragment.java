/*
 * Edits the current user's profile record. onCreateView loads the record once from the database,
 * or builds one from the signed-in user when none is stored, and fills the fields; user then holds
 * that record for save. A new photo arrives as a Bitmap through setProfileImage and is kept in
 * photo. save copies the fields into user and, when photo is set, uploads it as JPEG and stores
 * its download URL before writeUser writes the record; without a new photo it writes at once.
 * writeUser's completion closes the progress dialog, updates the drawer and confirms with a toast.
 */
package com.prirovia.sitemanager.ui.main.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The signed-in user's record: name, company name and description, and photo. A tap on the photo
 * starts the host's image crop, and MainActivity hands the result back through setProfileImage.
 * Save uploads a new photo to the profile folder first, then writes the record and refreshes the
 * drawer header.
 */
public class ProfilePhotoFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, cast to MainActivity in onCreateView; it supplies the database and
     * storage references, the progress dialog, the image crop and the drawer update.
     */
    private MainActivity mainActivity;
    private CircleImageView photoView;
    private EditText nameView, companyNameView, companyDescView;
    /**
     * Set only by setProfileImage; while it is null, save keeps the stored photo URI.
     */
    private Bitmap photo;
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_photo, container, false);
        mainActivity = (MainActivity) getActivity();
        photoView = view.findViewById(R.id.iv_photo);
        nameView = view.findViewById(R.id.et_name);
        companyNameView = view.findViewById(R.id.et_company_name);
        companyDescView = view.findViewById(R.id.et_company_desc);
        photoView.setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        loadUser();
        return view;
    }

    private void loadUser() {
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // A single read rather than a listener, so later changes to the record do not refill the
        // fields while they are being edited.
        mainActivity.getDatabaseRef().getUserRef().child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                user = dataSnapshot.getValue(User.class);
                if (user == null) {
                    // With no stored record, one is built from the signed-in user so that the form
                    // and save have a user to work with.
                    user = new User(firebaseUser);
                }
                nameView.setText(user.getName());
                companyNameView.setText(user.getCompanyName());
                companyDescView.setText(user.getCompanyDesc());
                // A null or empty URI skips Picasso, leaving the photo view as the layout set it.
                if (user.getPhotoUri() != null && !user.getPhotoUri().equals("")) {
                    Picasso.with(getContext()).load(user.getPhotoUri()).into(photoView);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The host calls this with the cropped image; the bitmap is only previewed and held until save
     * uploads it.
     */
    public void setProfileImage(Bitmap bitmap) {
        photo = bitmap;
        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_photo) {
            mainActivity.startImageCrop(true);
        } else {
            save();
        }
    }

    private void save() {
        user.setName(nameView.getText().toString().trim());
        user.setCompanyName(companyNameView.getText().toString().trim());
        user.setCompanyDesc(companyDescView.getText().toString().trim());
        mainActivity.showProgressDialog();
        if (photo == null) {
            writeUser();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90, compressed into memory; the bytes are stored under the user's uid in
        // the profile folder.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        mainActivity.getStorageRef().getProfileRef().child(user.getUid()).putBytes(bytes.toByteArray())
                .addOnSuccessListener(taskSnapshot -> {
                    // The URL is set on user before the write, so both the record and the drawer
                    // get the new photo.
                    user.setPhotoUri(taskSnapshot.getDownloadUrl().toString());
                    writeUser();
                });
    }

    private void writeUser() {
        mainActivity.getDatabaseRef().getUserRef().child(user.getUid()).setValue(user, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Runs once the write completes; the drawer header receives the saved name, e-mail
                // and photo URI.
                mainActivity.hideProgressDialog();
                mainActivity.updateDrawerUserInfo(user.getName(), user.getEmail(), user.getPhotoUri());
                Toast.makeText(mainActivity, R.string.profile_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
