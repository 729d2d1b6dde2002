/*
 * Drives a student through the whole life of one diary entry on the diary tab, from the year
 * picker and an empty list to writing, editing and deleting. Each step leaves the main activity
 * stopped while DiaryDetailActivity is in front, then brings it back through restart, start and
 * resume before checking the list. The one RecyclerView looked up at the start is reused for every
 * check, so the same tab view has to show each change.
 */
package com.renrovio.space.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.ui.DiaryDetailActivity;
import com.renrovio.space.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A student's diary tab lists the years and entries; an entry is written, edited and deleted. */
public class DiaryFragmentTest extends AppTest {

    @Test
    public void writeEditAndDeleteAnEntry() {
        login(register("2", "13722010001", "林小雨", "1", "11"));
        // The intent names the package and class explicitly, and the controller is kept so the
        // test can walk the activity through its lifecycle by hand later on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName("com.renrovio.space", MainActivity.class.getName())).setup();
        MainActivity activity = main.get();
        assertEquals("日记", text(activity, R.id.tab0_tv));
        View diary = tab(activity, 0);
        Spinner years = diary.findViewById(R.id.year_sp);
        RecyclerView list = diary.findViewById(R.id.recyclerview);
        String year = String.valueOf(LocalDate.now().getYear());
        // A freshly registered student is expected to have exactly one year to pick, the current
        // one, and it must already be selected.
        waitFor("years", () -> years.getCount() == 1 && year.equals(String.valueOf(years.getSelectedItem())));

        click(activity, R.id.add_tv);
        // Stopping the main activity while the detail screen is in front mirrors a real launch,
        // and the later restart/start/resume brings the tab back into view before the list is
        // checked.
        main.pause().stop();
        DiaryDetailActivity write = follow(activity, DiaryDetailActivity.class);
        // A new entry has no delete button; the same screen only shows it when it is opened from
        // an existing row, as in the last part of the test.
        assertEquals(View.GONE, write.findViewById(R.id.delete_tv).getVisibility());
        // Uploading with no content is refused with a toast and the screen stays open, so the
        // second upload below is the one that saves.
        click(write, R.id.upload_tv);
        assertEquals("再写点什么吧！", toast());
        type(write, R.id.content_tv, "今天学会了放风筝");
        click(write, R.id.upload_tv);
        // A successful save finishes the detail activity, which is the signal that the server
        // accepted it.
        waitFor("saved", write::isFinishing);
        main.restart().start().resume();
        waitFor("entry listed", () -> row(list, "今天学会了放风筝") != null);

        row(list, "今天学会了放风筝").performClick();
        main.pause().stop();
        DiaryDetailActivity edit = follow(activity, DiaryDetailActivity.class);
        assertEquals("今天学会了放风筝", text(edit, R.id.content_tv));
        type(edit, R.id.content_tv, "今天学会了放风筝和跳绳");
        click(edit, R.id.upload_tv);
        waitFor("edited", edit::isFinishing);
        main.restart().start().resume();
        // The edited row is found by the appended words alone, which only the updated text
        // contains.
        waitFor("edit listed", () -> row(list, "和跳绳") != null);

        row(list, "和跳绳").performClick();
        main.pause().stop();
        DiaryDetailActivity delete = follow(activity, DiaryDetailActivity.class);
        click(delete, R.id.delete_tv);
        waitFor("deleted", delete::isFinishing);
        main.restart().start().resume();
        // Deleting the only entry must leave the adapter empty, not just hide the row.
        waitFor("entry gone", () -> list.getAdapter().getItemCount() == 0);
        assertNull(row(list, "放风筝"));
    }
}
