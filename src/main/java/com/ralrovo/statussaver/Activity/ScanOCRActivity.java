/*
 * Shows the saved OCR scans in a ListView backed by an ArrayAdapter whose rows are built in place.
 * Every confirmed delete calls reload, which keeps the list in step with the database. Both delete
 * paths, one row or all, go through confirm, which runs the given delete and then reloads. A tap
 * on a row passes that scan's text and image to TextResultActivity as extras.
 */
package com.ralrovo.statussaver.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.database.MyDataBase;
import com.ralrovo.statussaver.database.OCRItem;
import com.ralrovo.statussaver.utils.AppUtils;

/**
 * OCR history: the scans of MyDataBase, each with its date, text and image. A tap opens it in
 * TextResultActivity; a row's delete icon or the menu's "Delete all" deletes after a confirmation.
 */
public class ScanOCRActivity extends AppCompatActivity {

    private MyDataBase myDataBase;
    private ArrayAdapter<OCRItem> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ocr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ocr_history);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar exists; the up arrow arrives as
        // android.R.id.home below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myDataBase = new MyDataBase(this);
        emptyText = findViewById(R.id.tv_empty);

        // Rows reuse convertView when the list offers one. Every field and the delete listener are
        // set again on each call, because a reused row still carries the previous item's values.
        adapter = new ArrayAdapter<OCRItem>(this, R.layout.item_scan_ocr) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_scan_ocr, parent, false);
                final OCRItem item = getItem(position);
                ((TextView) row.findViewById(R.id.scan_date)).setText(AppUtils.getDate(item.scanTime));
                ((TextView) row.findViewById(R.id.scan_text)).setText(item.scanText);
                ((ImageView) row.findViewById(R.id.scan_img)).setImageBitmap(AppUtils.getImage(item.scanImg));
                // Each bind creates a new listener that captures this position's item, so a
                // recycled row deletes the right scan.
                row.findViewById(R.id.scan_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirm(R.string.ocr_delete_one_msg, new Runnable() {
                            @Override
                            public void run() {
                                // The scan is passed to the database by its text, not by a row id.
                                myDataBase.deleteScanItem(item.scanText);
                            }
                        });
                    }
                });
                return row;
            }
        };
        ListView list = findViewById(R.id.list_scan);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter at the clicked position, which matches the list as of the
                // last reload.
                OCRItem item = adapter.getItem(position);
                startActivity(new Intent(ScanOCRActivity.this, TextResultActivity.class)
                        .putExtra(AppUtils.EXTRA_SCANTEXT, item.scanText)
                        .putExtra(AppUtils.EXTRA_SCANIMG, item.scanImg));
            }
        });
        // Runs last because reload uses the adapter and emptyText set above.
        reload();
    }

    /** Reads the scans again; the empty line shows when there are none. */
    private void reload() {
        // clear and addAll each refresh the ListView, since ArrayAdapter notifies on change by
        // default.
        adapter.clear();
        adapter.addAll(myDataBase.getAllScanItem());
        // Checked after the refill, so the message appears as soon as the last scan is deleted.
        emptyText.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Asks before a delete; Yes runs it and reloads the list. */
    private void confirm(int message, final Runnable delete) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete.run();
                        // The reload comes after the delete so the list and the empty message show
                        // the database state.
                        reload();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scan_ocr, menu);
        // Returning true lets the inflated menu, with Delete all, show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_delete_all) {
            confirm(R.string.ocr_delete_all_msg, new Runnable() {
                @Override
                public void run() {
                    myDataBase.deleteAll();
                }
            });
            return true;
        }
        // Other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
