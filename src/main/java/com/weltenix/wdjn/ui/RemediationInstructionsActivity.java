/*
 * Reads the parcelled RemediationInstruction list from EXTRA_INSTRUCTIONS, turns each instruction
 * into one multi-line string, and shows the strings as rows of a simple ListView.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.logic.imc.RemediationInstruction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the remediation instructions (extra "instructions") that the TNC server sent: what to fix
 * on the device before it is let in.
 */
public class RemediationInstructionsActivity extends Activity {
    public static final String EXTRA_INSTRUCTIONS = "instructions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remediation_instructions);
        // Null when the extra is missing; the list is then shown empty.
        ArrayList<RemediationInstruction> instructions = getIntent().getParcelableArrayListExtra(EXTRA_INSTRUCTIONS);
        List<String> lines = new ArrayList<String>();
        if (instructions != null) {
            for (RemediationInstruction instruction : instructions) {
                // The title comes first, with null as "". Example: title "T", no description,
                // header "H" and items "a" and "b" give "T\nH\n• a\n• b".
                StringBuilder sb = new StringBuilder(instruction.getTitle() == null ? "" : instruction.getTitle());
                if (instruction.getDescription() != null) {
                    sb.append("\n").append(instruction.getDescription());
                }
                if (instruction.getHeader() != null) {
                    sb.append("\n").append(instruction.getHeader());
                }
                for (String item : instruction.getItems()) {
                    sb.append("\n• ").append(item);
                }
                lines.add(sb.toString());
            }
        }
        ListView list = (ListView) findViewById(R.id.remediation_list);
        // Each string becomes one single-text row, with its line breaks kept.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }
}
