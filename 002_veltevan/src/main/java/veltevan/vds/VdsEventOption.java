/*
 * A modeless dialog edits an EventFilter's sort keys, event-type bit mask, time bounds and
 * visible-column bits. setEventFilter binds a filter, copies its state into the controls through
 * initFilterSelection and initColumnsSelection, and shows the dialog. Apply copies the controls
 * back through getFilterSelection and getColumnsSelection and then calls applyView; OK does the
 * same and hides; Default resets the filter, reloads the controls and applies. setText re-reads
 * every label from the parent's properties and reloads the filter rows. The button handlers and
 * setText use emf, so setEventFilter has to run before any of them.
 */
package veltevan.vds;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import veltevan.DesktopFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.EventFilter;

/**
 * Implements SetTextCall through setText, which relabels an already built dialog in place without
 * rebuilding its layout.
 */
public class VdsEventOption extends JDialog implements SetTextCall {

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton applyBut = new JButton();
    JButton cancelBut = new JButton();
    JButton okBut = new JButton();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel filterPane = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    GroupBox timeBox = new GroupBox();
    GroupBox typeBox = new GroupBox();
    /**
     * Checkbox i stands for bit 1 << i of the type filter, so the thirteen boxes cover bits 0x1
     * through 0x1000.
     */
    JCheckBox[] evtTypeChkBox = new JCheckBox[13];
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GroupBox sortBox = new GroupBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    /**
     * Four sort rows. Each combo lists the five column strings, and index 0 means the row sorts
     * nothing.
     */
    JComboBox[] sortComboBox = new JComboBox[4];
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Descending flag for the sort row at the same index. It is stored next to that row's key in
     * sortingDescendFilter.
     */
    JCheckBox[] sortChkBox = new JCheckBox[4];
    JLabel jLabel5 = new JLabel();
    /**
     * Index 0 leaves that time bound open, which is stored as null. Index 1 takes the bound from
     * the spinner at the same index.
     */
    JComboBox[] timeComboBox = new JComboBox[2];
    JLabel jLabel6 = new JLabel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JSpinner[] timeSpinner = new JSpinner[2];
    /**
     * Each spinner owns its model, and the date is always read from and written to the model, not
     * the text field.
     */
    SpinnerDateModel[] timeSpinnerModel = new SpinnerDateModel[2];
    /**
     * The editor field, formatter factory and formatter of each spinner are kept only so that
     * jbInit can install the minute-precision date format.
     */
    JFormattedTextField[] ftxt = new JFormattedTextField[2];
    DefaultFormatterFactory[] factory = new DefaultFormatterFactory[2];
    DateFormatter[] formatter = new DateFormatter[2];
    SimpleDateFormat[] sdf = new SimpleDateFormat[2];

    JButton defBut = new JButton();
    /**
     * Labels for the sort combos, with "none" at index 0. The array is final but its entries are
     * replaced in setText before the combos are refilled.
     */
    final String[] column = new String[5];
    /**
     * Items for the lower-bound time combo: open bound at index 0, a chosen time at index 1.
     */
    final String[] timeSel1 = new String[2];
    /**
     * Items for the upper-bound time combo, with the same index meaning as timeSel1.
     */
    final String[] timeSel2 = new String[2];
    JPanel columnsPane = new JPanel();
    GroupBox columnsBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    /**
     * Three column checkboxes for bits 1, 4 and 8. getColumnsSelection starts from 0, so any other
     * bit of the column filter is cleared on Apply.
     */
    JCheckBox[] columnsChkBox = new JCheckBox[3];
    GridBagLayout gridBagLayout5 = new GridBagLayout();

    /**
     * Null until setEventFilter is called. It is replaced, not copied, on each call.
     */
    EventFilter emf;

    DesktopFrame parent;
    /**
     * The title comes from the parent's properties, and false makes the dialog modeless. The
     * dialog is built, packed to its preferred size and then centred on the screen.
     */
    public VdsEventOption(DesktopFrame parent) {
        super(parent, parent.getProperty("EVtOptTitle"), false);
        this.parent = parent;
        try {
            jbInit();
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            // The size is clamped to the screen so the centring offset cannot go negative. For
            // example, a 1200 pixel wide dialog on a 1024 pixel screen gives x = (1024 - 1024) / 2
            // = 0.
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            this.setLocation( (screenSize.width - frameSize.width) / 2,
                             (screenSize.height - frameSize.height) / 2);
        }
        catch (Exception ex) {
            // A failure inside jbInit is only printed. The constructor still returns, with
            // whatever controls were built up to that point.
            ex.printStackTrace();
        }
    }

    /**
     * Both the filter settings and the column settings are written into emf before applyView, so
     * the view is redrawn with both changes at once.
     */
    void applyBut_actionPerformed(ActionEvent e) {
        getFilterSelection();
        getColumnsSelection();
        emf.applyView();

    }

    /**
     * Only hides the dialog. Unapplied edits stay in the controls until the next setEventFilter
     * reloads them from the filter.
     */
    void cancelBut_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    /**
     * The filter is reset first, and only then are the controls loaded from it. Loading them
     * earlier would show the old settings, and applying them later would write those settings
     * back.
     */
    void defBut_actionPerformed(ActionEvent e) {
        emf.defaultFilter();
        emf.defaultColumn();
        initFilterSelection();
        initColumnsSelection();
        emf.applyView();


    }


    // column flags: index = 1, type = 4, time = 8
    private void getColumnsSelection() {
        // Starting from 0 means an unchecked box leaves its bit clear. For example, index and time
        // checked give 1 | 8 = 9.
        emf.setColumnFilter(0);
        if (columnsChkBox[0].isSelected()) {
            emf.setColumnFilter(emf.getColumnFilter() |
                                1);

        }
        if (columnsChkBox[1].isSelected()) {
            emf.setColumnFilter(emf.getColumnFilter() |
                                4);

        }
        if (columnsChkBox[2].isSelected()) {
            emf.setColumnFilter(emf.getColumnFilter() |
                                8);
        }
    }


    /**
     * Rebuilds the sort lists, the type mask and the time bounds of emf from the current control
     * state.
     */
    private void getFilterSelection() {

        // Both lists are emptied and refilled in step, so entry k of each describes the same sort
        // key.
        emf.sortingFilter.clear();
        emf.sortingDescendFilter.clear();
        for (int i = 0; i < sortComboBox.length; i++) {
            // Rows set to "none" are skipped, and their descend box is ignored, so the lists stay
            // compact. For example, rows set to indexes 3, 0 and 2 store keys [2, 1] with the
            // flags of rows 0 and 2.
            if (sortComboBox[i].getSelectedIndex() != 0) {
                // Minus one removes the "none" entry, so the stored key is the position among the
                // real columns.
                emf.sortingFilter.add(new Integer(sortComboBox[i].getSelectedIndex() -
                                              1));
                emf.sortingDescendFilter.add(new Boolean(sortChkBox[i].isSelected()));
            }
        }
        // one bit per event target type, in checkbox order
        emf.setTypeFilter(0);
        if (evtTypeChkBox[0].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x1);

        }
        if (evtTypeChkBox[1].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x2);

        }
        if (evtTypeChkBox[2].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x4);

        }
        if (evtTypeChkBox[3].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x8);

        }
        if (evtTypeChkBox[4].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x10);

        }
        if (evtTypeChkBox[5].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() |
                              0x20);

        }
        if (evtTypeChkBox[6].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() |
                              0x40);

        }
        if (evtTypeChkBox[7].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() |
                              0x80);

        }
        if (evtTypeChkBox[8].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() |
                              0x100);

        }
        if (evtTypeChkBox[9].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() |
                              0x200);

        }
        if (evtTypeChkBox[10].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x400);

        }
        if (evtTypeChkBox[11].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x800);

        }
        if (evtTypeChkBox[12].isSelected()) {
            emf.setTypeFilter(emf.getTypeFilter() | 0x1000);

        }

        // A fresh two-entry array starts both bounds as null, meaning open. A bound is filled only
        // when its combo is at index 1, and the spinner's date is read even if the user never
        // changed it.
        emf.setTimeFilter(new Date[2]);
        if (timeComboBox[0].getSelectedIndex() == 1) {
            emf.getTimeFilter()[0] = timeSpinnerModel[0].getDate();
        }

        if (timeComboBox[1].getSelectedIndex() == 1) {
            emf.getTimeFilter()[1] = timeSpinnerModel[1].getDate();
        }
    }


    /**
     * Shows bits 1, 4 and 8 of the column filter as the three checkboxes and gives them the shared
     * background colour.
     */
    protected void initColumnsSelection() {
        columnsChkBox[0].setSelected( (emf.getColumnFilter() &
                                                        1) >
                                                       0);
        columnsChkBox[0].setBackground(MainFrame.mainBackground);

        columnsChkBox[1].setSelected( (emf.getColumnFilter() &
                                                        4) >
                                                       0);
        columnsChkBox[1].setBackground(MainFrame.mainBackground);

        columnsChkBox[2].setSelected( (emf.getColumnFilter() &
                                                        8) >
                                                       0);
        columnsChkBox[2].setBackground(MainFrame.mainBackground);


    }
    /**
     * Copies emf's sort lists, type mask and time bounds into the controls. It is the inverse of
     * getFilterSelection.
     */
    protected void initFilterSelection() {
        int i;
        // Sort entry i goes to row i with plus one for the "none" entry, so a stored key of 2
        // selects combo index 3. This relies on at most four stored keys and a matching descend
        // flag for each key.
        for (i = 0; i < emf.sortingFilter.size(); i++) {
            sortComboBox[i].setSelectedIndex(((Integer) emf.sortingFilter.get(i)).intValue() + 1);
            sortChkBox[i].setSelected(((Boolean) emf.sortingDescendFilter.get(i)).booleanValue());

        }
        // i carries on from the loop above, so every row after the stored keys is set back to
        // "none" and ascending.
        for (; i < sortComboBox.length; i++) {
            sortComboBox[i].setSelectedIndex(0);
            sortChkBox[i].setSelected(false);
        }

        // A box is checked when its bit is set. For example, a mask of 0x21 checks boxes 0 and 5.
        evtTypeChkBox[0].setSelected( (emf.getTypeFilter() & 0x1) > 0);
        evtTypeChkBox[1].setSelected( (emf.getTypeFilter() & 0x2) > 0);
        evtTypeChkBox[2].setSelected( (emf.getTypeFilter() & 0x4) > 0);
        evtTypeChkBox[3].setSelected( (emf.getTypeFilter() & 0x8) > 0);
        evtTypeChkBox[4].setSelected( (emf.getTypeFilter() & 0x10) > 0);
        evtTypeChkBox[5].setSelected( (emf.getTypeFilter() &
                                       0x20) > 0);
        evtTypeChkBox[6].setSelected( (emf.getTypeFilter() &
                                       0x40) > 0);
        evtTypeChkBox[7].setSelected( (emf.getTypeFilter() &
                                       0x80) > 0);
        evtTypeChkBox[8].setSelected( (emf.getTypeFilter() &
                                       0x100) > 0);
        evtTypeChkBox[9].setSelected( (emf.getTypeFilter() &
                                       0x200) > 0);
        evtTypeChkBox[10].setSelected( (emf.getTypeFilter() &
                                        0x400) > 0);
        evtTypeChkBox[11].setSelected( (emf.getTypeFilter() &
                                        0x800) > 0);
        evtTypeChkBox[12].setSelected( (emf.getTypeFilter() &
                                        0x1000) > 0);

        for (int j = 0; j < 2; j++) {
            // A null bound selects index 0 and any date selects index 1 and is shown in the
            // spinner. Selecting fires the combo's action listener, which disables the matching
            // spinner for index 0 and enables it for index 1.
            if (emf.getTimeFilter()[j] == null) {
                timeComboBox[j].setSelectedIndex(0);
            }
            else {
                timeComboBox[j].setSelectedIndex(1);
                // Writing to the model updates the spinner's text through its date format.
                timeSpinnerModel[j].setValue(emf.getTimeFilter()[j]);
            }
        }
    }

    /**
     * Fills the label arrays, creates the controls, wires the listeners and then lays everything
     * out. The label arrays are filled first because the sort and time combos are created from
     * them.
     */
    private void jbInit() throws Exception {
        this.setBackground(MainFrame.mainBackground);

        column[0] = parent.getProperty("EvtOptColumnNon");
        column[1] = parent.getProperty("EvtOptColumnIndex");
        column[2] = parent.getProperty("EvtOptColumnType");
        column[3] = parent.getProperty("EvtOptColumnTime");
        column[4] = parent.getProperty("EvtOptColumnDescription");

        timeSel1[0] = parent.getProperty("EvtOptTimeFilterFirstEvt");
        timeSel1[1] = parent.getProperty("Time");

        timeSel2[0] = parent.getProperty("EvtOptTimeFilterLastEvt");
        timeSel2[1] = parent.getProperty("Time");

        // Each sort row gets its own descend checkbox and a combo built from the column labels
        // filled in above.
        for (int i = 0; i < sortChkBox.length; i++) {
            sortChkBox[i] = new JCheckBox();
            sortChkBox[i].setBackground(MainFrame.mainBackground);
            sortChkBox[i].setToolTipText(parent.getProperty("EvtOptDescendTip"));
            sortChkBox[i].setText(parent.getProperty("EvtOptDescend"));
            sortComboBox[i] = new JComboBox<>(column);
        }

        for (int i = 0; i < timeSpinner.length; i++) {
            // Each spinner gets its own model, and its editor's date formatter is switched to
            // year-month-day hour:minute, so dates are shown and typed to the minute.
            timeSpinnerModel[i] = new SpinnerDateModel();
            timeSpinner[i] = new JSpinner(timeSpinnerModel[i]);
            ftxt[i] = ( (JSpinner.DefaultEditor) timeSpinner[i].getEditor()).
                getTextField();
            factory[i] = (DefaultFormatterFactory) ftxt[i].getFormatterFactory();
            formatter[i] = (DateFormatter) factory[i].getDefaultFormatter();
            sdf[i] = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            formatter[i].setFormat(sdf[i]);
            timeSpinner[i].setModel(timeSpinnerModel[i]);
        }

        timeComboBox[0] = new JComboBox<>(timeSel1);
        // Keeps the lower-bound spinner enabled only while "time" is chosen. The listener runs
        // whenever initFilterSelection sets the index, so the spinner state follows the loaded
        // bound.
        timeComboBox[0].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                if (timeComboBox[0].getSelectedIndex() == 0) {
                    timeSpinner[0].setEnabled(false);
                } else {
                    timeSpinner[0].setEnabled(true);
                }
            }
        });

        // Same enable rule for the upper-bound spinner.
        timeComboBox[1] = new JComboBox<>(timeSel2);
        timeComboBox[1].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                if (timeComboBox[1].getSelectedIndex() == 0) {
                    timeSpinner[1].setEnabled(false);
                } else {
                    timeSpinner[1].setEnabled(true);
                }
            }
        });

        // All thirteen checkboxes exist before any text is set. Their order fixes which bit each
        // one controls.
        for (int i = 0; i < evtTypeChkBox.length; i++) {
            evtTypeChkBox[i] = new JCheckBox();
            evtTypeChkBox[i].setBackground(MainFrame.mainBackground);
        }

        // Label order matches bit order, so the label at index i describes bit 1 << i.
        evtTypeChkBox[0].setText(parent.getProperty("VDS_NTT_UNKNOWN"));
        evtTypeChkBox[1].setText(parent.getProperty("VDS_NTT_PACK"));
        evtTypeChkBox[2].setText(parent.getProperty("VDS_NTT_VOLUME"));
        evtTypeChkBox[3].setText(parent.getProperty("VDS_NTT_DISK"));
        evtTypeChkBox[4].setText(parent.getProperty("VDS_NTT_PARTITION"));
        evtTypeChkBox[5].setText(parent.getProperty("VDS_NTT_DRIVE_LETTER"));
        evtTypeChkBox[6].setText(parent.getProperty("VDS_NTT_FILE_SYSTEM"));
        evtTypeChkBox[7].setText(parent.getProperty("VDS_NTT_MOUNT_POINT"));
        evtTypeChkBox[8].setText(parent.getProperty("VDS_NTT_SUB_SYSTEM"));
        evtTypeChkBox[9].setText(parent.getProperty("VDS_NTT_CONTROLLER"));
        evtTypeChkBox[10].setText(parent.getProperty("VDS_NTT_DRIVE"));
        evtTypeChkBox[11].setText(parent.getProperty("VDS_NTT_LUN"));
        evtTypeChkBox[12].setText(parent.getProperty("VDS_NTT_SERVICE"));

        panel1.setLayout(borderLayout1);
        applyBut.setBackground(MainFrame.buttonColor);
        applyBut.setBorderPainted(true);
        applyBut.setMnemonic('A');
        applyBut.setText(parent.getProperty("ButApply"));
        // Each button is routed through a small adapter class to the matching package-private
        // handler below.
        applyBut.addActionListener(new ViewDialog_applyBut_actionAdapter(this));
        cancelBut.setBackground(MainFrame.buttonColor);
        cancelBut.setMnemonic('C');
        cancelBut.setText(parent.getProperty("ButCancel"));
        cancelBut.addActionListener(new
                                    ViewDialog_cancelBut_actionAdapter(this));
        okBut.setBackground(MainFrame.buttonColor);
        okBut.setMnemonic('O');
        okBut.setText(parent.getProperty("ButOk"));
        okBut.addActionListener(new ViewDialog_okBut_actionAdapter(this));
        filterPane.setBackground(MainFrame.mainBackground);
        filterPane.setDebugGraphicsOptions(0);
        filterPane.setLayout(verticalFlowLayout1);
        timeBox.setLabel(parent.getProperty("EvtOptTime"));
        timeBox.setLayout(gridBagLayout4);
        typeBox.setLabel(parent.getProperty("EvtOptType"));
        typeBox.setLayout(gridBagLayout2);
        sortBox.setLabel(parent.getProperty("EvtOptSort"));
        sortBox.setLayout(gridBagLayout3);
        jLabel1.setToolTipText(parent.getProperty("EvtOptSortPri"));
        jLabel1.setText(parent.getProperty("1st."));
        jLabel2.setToolTipText(parent.getProperty("EvtOptSortPri"));
        jLabel2.setText(parent.getProperty("2nd."));
        jLabel3.setToolTipText(parent.getProperty("EvtOptSortPri"));
        jLabel3.setText(parent.getProperty("3rd."));
        jLabel4.setToolTipText(parent.getProperty("EvtOptSortPri"));
        jLabel4.setText(parent.getProperty("4th."));
        jLabel5.setText(parent.getProperty("EvtOptTimeFrom") + ":");
        jLabel6.setText(parent.getProperty("EvtOptTimeTo") + ":");

        defBut.setBackground(MainFrame.buttonColor);
        defBut.setMnemonic('D');
        defBut.setText(parent.getProperty("ButDefault"));
        defBut.addActionListener(new ViewDialog_defBut_actionAdapter(this));
        // The size set by pack in the constructor is kept fixed.
        this.setResizable(false);
        columnsBox.setLabel(parent.getProperty("EvtOptSelColumn"));
        columnsBox.setLayout(gridBagLayout5);
        columnsPane.setLayout(verticalFlowLayout2);
        // The column checkboxes reuse the same property keys as the sort-combo labels at indexes 1
        // to 3.
        columnsChkBox[0] = new JCheckBox(parent.getProperty("EvtOptColumnIndex"));
        columnsChkBox[1] = new JCheckBox(parent.getProperty("EvtOptColumnType"));
        columnsChkBox[2] = new JCheckBox(parent.getProperty("EvtOptColumnTime"));
        jPanel1.setBackground(MainFrame.mainBackground);
        jTabbedPane1.setBackground(MainFrame.mainBackground);
        jPanel2.setBackground(MainFrame.mainBackground);
        columnsPane.setBackground(MainFrame.mainBackground);
        // The tabbed filter and columns panes sit in the centre, and the button row sits at the
        // south edge.
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        panel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(okBut, null);
        jPanel2.add(cancelBut, null);
        jPanel2.add(applyBut, null);
        jPanel2.add(defBut, null);
        jPanel1.add(jTabbedPane1, null);
        // Added first, so the filter tab has index 0, which setText uses with setTitleAt.
        jTabbedPane1.add(filterPane, parent.getProperty("EvtOptFilter"));
        filterPane.add(sortBox, null);
        filterPane.add(typeBox, null);
        filterPane.add(timeBox, null);
        // Time grid: labels in column 0, the choice combos in column 1, and the spinners in column
        // 2, added further down.
        timeBox.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        timeBox.add(timeComboBox[0], new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        timeBox.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        // Added second, so the columns tab has index 1.
        jTabbedPane1.add(columnsPane, parent.getProperty("Columns"));
        timeBox.add(timeComboBox[1], new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // Type checkboxes fill a three-column grid, with box i at column i % 3 and row i / 3. The
        // thirteenth box is alone in row 4.
        typeBox.add(evtTypeChkBox[0], new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[1], new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[2], new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[3], new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[4], new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[5], new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[6], new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[7], new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[8], new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[9], new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[10], new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[11], new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        typeBox.add(evtTypeChkBox[12], new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // Sort rows use grid rows 1 to 4: priority label in column 0, the combo stretched
        // horizontally in column 1 with weight 1.0, and the descend box in column 2.
        sortBox.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(sortComboBox[0], new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(sortComboBox[1], new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(sortComboBox[2], new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(sortComboBox[3], new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));
        sortBox.add(sortChkBox[0], new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        sortBox.add(sortChkBox[1], new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        sortBox.add(sortChkBox[2], new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        sortBox.add(sortChkBox[3], new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The spinners share the rows of the time combos, so each spinner lines up with the choice
        // that enables it.
        timeBox.add(timeSpinner[0], new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        timeBox.add(timeSpinner[1], new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The three column checkboxes sit side by side in one row of the columns group box.
        columnsPane.add(columnsBox, null);
        columnsBox.add(columnsChkBox[0], new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 0), 0, 0));
        columnsBox.add(columnsChkBox[1], new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 0), 0, 0));
        columnsBox.add(columnsChkBox[2], new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 0), 0, 0));
    }

    /**
     * doClick sends OK through the same Apply path, including applyView, before the dialog is
     * hidden.
     */
    void okBut_actionPerformed(ActionEvent e) {
        applyBut.doClick();
        this.setVisible(false);

    }

    /**
     * Binds a new filter, makes the controls show its current settings, and then shows the dialog.
     * The previous filter is simply dropped.
     */
    public void setEventFilter(EventFilter emf) {
        this.emf = emf;
        initFilterSelection();
        initColumnsSelection();
        this.setVisible(true);
    }
    /**
     * Relabels every control from the parent's properties. The sort and time combos lose their
     * selections during the refill, so the filter settings are reloaded right after it.
     */
    public void setText() {
        this.setTitle(parent.getProperty("EVtOptTitle"));
        // The column labels are refreshed before the combo refill below reads them.
        column[0] = parent.getProperty("EvtOptColumnNon");
        column[1] = parent.getProperty("EvtOptColumnIndex");
        column[2] = parent.getProperty("EvtOptColumnType");
        column[3] = parent.getProperty("EvtOptColumnTime");
        column[4] = parent.getProperty("EvtOptColumnDescription");

        timeSel1[0] = parent.getProperty("EvtOptTimeFilterFirstEvt");
        timeSel1[1] = parent.getProperty("Time");

        timeSel2[0] = parent.getProperty("EvtOptTimeFilterLastEvt");
        timeSel2[1] = parent.getProperty("Time");

        for (int i = 0; i < sortChkBox.length; i++) {
            sortChkBox[i].setToolTipText(parent.getProperty("EvtOptDescendTip"));
            sortChkBox[i].setText(parent.getProperty("EvtOptDescend"));
            // JComboBox keeps its own list of items, so refreshing column alone would not relabel
            // it; the list is emptied and refilled. Emptying drops the selection, so the rows are
            // reloaded from the filter below.
            sortComboBox[i].removeAllItems();
            for (int j = 0; j < column.length; j++) {
                sortComboBox[i].addItem(column[j]);
            }
        }

        for (int i=0;i<timeComboBox.length;i++) {
            // Same refill as for the sort rows. timeSel1.length serves both rows because both
            // arrays have two entries.
            timeComboBox[i].removeAllItems();
            for (int j=0;j<timeSel1.length;j++) {
                if (i==0) {
                    timeComboBox[i].addItem(timeSel1[j]);
                }
                else {
                    timeComboBox[i].addItem(timeSel2[j]);
                }
            }
        }
        // Also restores the time combos and, through their listeners, the enabled state of each
        // spinner, since the refill above emptied those combos.
        initFilterSelection();

        evtTypeChkBox[0].setText(parent.getProperty("VDS_NTT_UNKNOWN"));
        evtTypeChkBox[1].setText(parent.getProperty("VDS_NTT_PACK"));
        evtTypeChkBox[2].setText(parent.getProperty("VDS_NTT_VOLUME"));
        evtTypeChkBox[3].setText(parent.getProperty("VDS_NTT_DISK"));
        evtTypeChkBox[4].setText(parent.getProperty("VDS_NTT_PARTITION"));
        evtTypeChkBox[5].setText(parent.getProperty("VDS_NTT_DRIVE_LETTER"));
        evtTypeChkBox[6].setText(parent.getProperty("VDS_NTT_FILE_SYSTEM"));
        evtTypeChkBox[7].setText(parent.getProperty("VDS_NTT_MOUNT_POINT"));
        evtTypeChkBox[8].setText(parent.getProperty("VDS_NTT_SUB_SYSTEM"));
        evtTypeChkBox[9].setText(parent.getProperty("VDS_NTT_CONTROLLER"));
        evtTypeChkBox[10].setText(parent.getProperty("VDS_NTT_DRIVE"));
        evtTypeChkBox[11].setText(parent.getProperty("VDS_NTT_LUN"));
        evtTypeChkBox[12].setText(parent.getProperty("VDS_NTT_SERVICE"));

        applyBut.setText(parent.getProperty("ButApply"));

        cancelBut.setText(parent.getProperty("ButCancel"));

        okBut.setText(parent.getProperty("ButOk"));

        defBut.setText(parent.getProperty("ButDefault"));

        timeBox.setLabel(parent.getProperty("EvtOptTime"));

        typeBox.setLabel(parent.getProperty("EvtOptType"));

        sortBox.setLabel(parent.getProperty("EvtOptSort"));

        jLabel1.setToolTipText(parent.getProperty("EvtOptSortPri"));

        jLabel2.setToolTipText(parent.getProperty("EvtOptSortPri"));

        jLabel3.setToolTipText(parent.getProperty("EvtOptSortPri"));

        jLabel4.setToolTipText(parent.getProperty("EvtOptSortPri"));

        jLabel5.setText(parent.getProperty("EvtOptTimeFrom") + ":");

        jLabel6.setText(parent.getProperty("EvtOptTimeTo") + ":");

        columnsBox.setLabel(parent.getProperty("EvtOptSelColumn"));
        // Only the text changes, so the checked state of the column boxes survives the relabel and
        // initColumnsSelection is not needed.
        columnsChkBox[0].setText(parent.getProperty("EvtOptColumnIndex"));

        columnsChkBox[1].setText(parent.getProperty("EvtOptColumnType"));

        columnsChkBox[2].setText(parent.getProperty("EvtOptColumnTime"));

        // Indexes 0 and 1 follow the order in which jbInit added the two tabs.
        jTabbedPane1.setTitleAt(0,parent.getProperty("EvtOptFilter"));

        jTabbedPane1.setTitleAt(1,parent.getProperty("Columns"));


    }
}


/**
 * Forwards Apply clicks to the dialog's package-private handler. This adapter and the three below
 * it each hold their dialog and differ only in the handler they call.
 */
class ViewDialog_applyBut_actionAdapter implements java.awt.event.ActionListener {
    VdsEventOption adaptee;

    ViewDialog_applyBut_actionAdapter(VdsEventOption adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.applyBut_actionPerformed(e);
    }
}

/**
 * Forwards Cancel clicks, which only hide the dialog.
 */
class ViewDialog_cancelBut_actionAdapter implements java.awt.event.ActionListener {
    VdsEventOption adaptee;

    ViewDialog_cancelBut_actionAdapter(VdsEventOption adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelBut_actionPerformed(e);
    }
}

/**
 * Forwards OK clicks to the handler that applies and then hides.
 */
class ViewDialog_okBut_actionAdapter implements java.awt.event.ActionListener {
    VdsEventOption adaptee;

    ViewDialog_okBut_actionAdapter(VdsEventOption adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okBut_actionPerformed(e);
    }
}

/**
 * Forwards Default clicks to the handler that resets the filter and columns and applies the
 * result.
 */
class ViewDialog_defBut_actionAdapter implements java.awt.event.ActionListener {
    VdsEventOption adaptee;

    ViewDialog_defBut_actionAdapter(VdsEventOption adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.defBut_actionPerformed(e);
    }
}
