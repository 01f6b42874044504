/*
 * Opens the subscriber screen from a conversation's menu and checks its two lists. It adds an
 * associate through the search screen and removes one with a row's delete button. names() waits
 * until a list's adapter holds the expected count before reading the associate names.
 * deleteButton() builds a row through the adapter to reach its delete view. Reopening the screen
 * with the same intent checks that the removal lasts beyond that screen.
 */
package com.belmebex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.belmebex.android.model.AssociateSearchResult;
import com.belmebex.android.model.Subscribers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The subscribers of a thread: listed from the conversation, added by associate search, revoked. */
public class SubscribersTest extends AppTest {

    static List<String> names(ListView list, int count) {
        // The lists fill in later, so the count is awaited first; reading earlier could index past
        // the adapter's end.
        waitUntil(() -> list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((Subscribers) list.getAdapter().getItem(i)).getDealerAssociateName());
        }
        return names;
    }

    static View deleteButton(ListView list, int position) {
        // getView with a null convertView builds a fresh row for the position, which is enough to
        // read or click its button.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.deleteSubscriber);
    }

    @Test
    public void listsAddsAndRevokesSubscribers() throws Exception {
        NavBarActivity main = MessagesTest.signIn("alex.carter", "Service#2024");
        MessageViewActivity conversation = ConversationTest.openDana(main);
        Shadows.shadowOf(conversation).clickMenuItem(R.id.action_subscribers);
        NotificationActivity subscribers = next(conversation, NotificationActivity.class);
        ListView internal = subscribers.findViewById(R.id.internalSubscribersList);
        ListView external = subscribers.findViewById(R.id.externalSubscribersList);
        assertEquals(List.of("Alex Carter", "Morgan Lee"), names(internal, 2));
        assertEquals(List.of("Alex Carter"), names(external, 1));
        // The external list's row keeps its delete button hidden.
        assertEquals(View.GONE, deleteButton(external, 0).getVisibility());

        ((ViewGroup) subscribers.findViewById(R.id.internalSubscribers).getParent()).getChildAt(1).performClick();
        DealerAssociateSearchActivity search = next(subscribers, DealerAssociateSearchActivity.class);
        ((SearchView) search.findViewById(R.id.associateSearchView)).setQuery("car", false);
        ListView found = search.getAssociateSearchListView();
        // "car" names only Alex Carter, already a subscriber.
        waitUntil(() -> "No search results found".equals(ShadowToast.getTextOfLatestToast()));
        ((SearchView) search.findViewById(R.id.associateSearchView)).setQuery("cas", false);
        // The query "cas" is expected to give one result, the one new associate.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        AssociateSearchResult casey = (AssociateSearchResult) found.getAdapter().getItem(0);
        assertEquals("Casey Nguyen", casey.getAssociateName());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Robolectric does not pass a result between activities by itself, so the search screen's
        // result code and intent are handed to the subscriber screen here.
        Shadows.shadowOf(subscribers).receiveResult(Shadows.shadowOf(subscribers).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        assertEquals(List.of("Alex Carter", "Morgan Lee", "Casey Nguyen"), names(internal, 3));

        // Position 1 is the second internal subscriber; after the click the list is expected to
        // shrink to two.
        deleteButton(internal, 1).performClick();
        assertEquals(List.of("Alex Carter", "Casey Nguyen"), names(internal, 2));

        NotificationActivity reopened = Robolectric.buildActivity(NotificationActivity.class, subscribers.getIntent()).setup().get();
        // A new screen built from the same intent still lists two, so the removal was stored, not
        // just dropped from the adapter.
        assertEquals(List.of("Alex Carter", "Casey Nguyen"), names(reopened.findViewById(R.id.internalSubscribersList), 2));
    }
}
