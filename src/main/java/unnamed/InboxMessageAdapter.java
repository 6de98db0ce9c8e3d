/*
 * RecyclerView adapter that shows a list of CleverTap inbox messages for an inbox list fragment.
 * getItemViewType turns each message's kind into a code from 0 to 3, onCreateViewHolder inflates
 * the matching layout and holder for that code, and onBindViewHolder hands the message, the
 * fragment and its position to the holder. The list is kept by reference, so later changes to it
 * appear only after the adapter is notified.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.inbox.CTInboxListViewFragment;
import com.clevertap.android.sdk.inbox.CTInboxMessage;

import java.util.ArrayList;

public class InboxMessageAdapter extends RecyclerView.Adapter {

    public ArrayList<CTInboxMessage> messages;
    public CTInboxListViewFragment fragment;

    public InboxMessageAdapter(ArrayList<CTInboxMessage> messages, CTInboxListViewFragment fragment) {
        com.clevertap.android.sdk.b.q("CTInboxMessageAdapter: messages=" + messages);
        this.messages = messages;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {

        // The four listed constants map to 0, 1, 2 and 3; any other value falls out of the switch
        // and yields -1, which onCreateViewHolder has no case for.
        switch (messages.get(position).h()) {
            case SimpleMessage:
                return 0;
            case IconMessage:
                return 1;
            case CarouselMessage:
                return 2;
            case CarouselImageMessage:
                return 3;
        }
        return -1;
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes here must match those from getItemViewType; for -1 or any other value the method
        // returns null.
        switch (viewType) {
            case 0:
                LayoutInflater layoutInflaterSimple = LayoutInflater.from(parent.getContext());
                // attachToRoot is false because RecyclerView adds the item view to its parent
                // itself; parent is still passed so the layout params are resolved against it.
                View listItemSimple = layoutInflaterSimple.inflate(LayoutIds.simpleMessageLayout, parent, false);
                InboxViewHolder simpleMessageViewHolder = new SimpleMessageViewHolder(listItemSimple);
                return simpleMessageViewHolder;
            case 1:
                LayoutInflater layoutInflaterIcon = LayoutInflater.from(parent.getContext());
                View listItemIcon = layoutInflaterIcon.inflate(LayoutIds.iconMessageLayout, parent, false);
                InboxViewHolder iconMessageViewHolder = new IconMessageViewHolder(listItemIcon);
                return iconMessageViewHolder;
            case 2:
                LayoutInflater layoutInflaterCarousel = LayoutInflater.from(parent.getContext());
                View listItemCarousel = layoutInflaterCarousel.inflate(LayoutIds.carouselMessageLayout, parent, false);
                InboxViewHolder carouselViewHolder = new CarouselViewHolder(listItemCarousel);
                return carouselViewHolder;
            case 3:
                LayoutInflater layoutInflaterCarouselImage = LayoutInflater.from(parent.getContext());
                View listItemCarouselImage = layoutInflaterCarouselImage.inflate(LayoutIds.carouselImageMessageLayout, parent, false);
                InboxViewHolder carouselImageViewHolder = new CarouselImageViewHolder(listItemCarouselImage);
                return carouselImageViewHolder;
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CTInboxMessage message = messages.get(position);
        // The cast holds because every holder built by onCreateViewHolder is an InboxViewHolder;
        // position is passed along so the holder knows its slot.
        InboxViewHolder inboxViewHolder = (InboxViewHolder) holder;
        inboxViewHolder.bindMessage(message, fragment, position);
    }
}
