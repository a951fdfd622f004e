/*
 * Builds the panel behind the main frame's system functions. It offers one group of mutually
 * exclusive radio buttons for controller actions (mute beeper, reset, shutdown, fail over,
 * deassert) and for firmware and NVRAM transfers, plus a single Apply button. Pressing Apply runs
 * btn_apply_actionPerformed, which reads the choice through getSelectedType and confirms through
 * the frame's shared message helper. It then either calls the device's system-function methods or,
 * when the frame is in dummy mode, only walks through the same dialogs. Transfer, save and restore
 * actions register a job in the device job pool, run the work in a SwingWorker and show a modal
 * FreezedDialog that the worker polls. Each time the panel is added to an ancestor,
 * reInitFailOverSelection decides from the device's redundancy configuration and status which
 * fail-over rows are shown.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.FreezedDialog;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;

import tool.SwingWorker;

/**
 * Implements SetTextCall through setText, which relabels every control from the owning frame's
 * current property set.
 */
public class SystemFunctionPanel extends JPanel implements SetTextCall{
	/**
	 * Codes returned by getSelectedType and tested one by one in btn_apply_actionPerformed. The
	 * value -1 means no radio in the group is selected. Nothing in the shown code preselects a
	 * radio, so that is the state until the user picks one. Pressing Apply in that state matches
	 * no branch and does nothing.
	 */
	public static final int TYPE_NONE_SELECTED=-1;
	public static final int TYPE_MUTE_BEEPER=0;
	public static final int TYPE_RESET_CONTROLLER=1;
	public static final int TYPE_SHUTDOWN_CONTROLLER =2;
	public static final int TYPE_DOWNLOAD_FW=3;
	public static final int TYPE_DOWNLOAD_FWBR=4;
	public static final int TYPE_DOWNLOAD_NVRAM=5;
	public static final int TYPE_UPLOAD_NVRAM=6;
	public static final int TYPE_SAVE_NVRAM=7;
	public static final int TYPE_RESTORE_NVRAM=8;
	/**
	 * Both fail-over radios map to this one code. The fail-over branch tells primary from
	 * secondary by reading rb_failOverSecondary directly rather than through this value.
	 */
	public static final int TYPE_FAIL_OVER=9;
	public static final int TYPE_DEASSERT_RESET=10;
	
    /**
     * Holds the three rows of transfer radios (jPanel4, jPanel5 and jPanel6). Its label and
     * vertical layout are set in jbInit and its label again in setText.
     */
    GroupBox groupBox_download = new GroupBox();
    /**
     * All twelve radios are added to this group in jbInit, so at most one is selected at any time.
     * That is what lets getSelectedType return the first selected button it finds without checking
     * the rest.
     */
    ButtonGroup radioBtnGroup;
    /**
     * Holds one-radio rows for mute, reset and shutdown, then the primary fail-over row
     * (jPanel10), the secondary fail-over row (jPanel9) and the deassert row (jPanel11).
     */
    GroupBox groupBox_system = new GroupBox();
    JRadioButton rb_muteBeeper;
    JRadioButton rb_failOverPrimary;
    JRadioButton rb_failOverSecondary;
    JRadioButton rb_deassert;
    JRadioButton rb_resetCtlr;
    JRadioButton rb_shutdownCtlr;
    JRadioButton rb_downloadFw;
    JRadioButton rb_downloadFwBr;
    JRadioButton rb_downloadNvram;
    JRadioButton rb_uploadNvram;
    JRadioButton rb_saveNvram;
    JRadioButton rb_restoreNvram;
    JButton btn_apply;
    /**
     * Created at field initialisation, whereas the other two vertical layouts are created in the
     * constructor. It becomes this panel's own layout in jbInit, stacking the system group, the
     * download group and the Apply row.
     */
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2;
    VerticalFlowLayout verticalFlowLayout3;
    JPanel jPanel1;
    FlowLayout flowLayout1;
    JPanel jPanel2;
    FlowLayout flowLayout2;
    JPanel jPanel3;
    /**
     * jPanel9, jPanel10 and jPanel11 each wrap one fail-over related radio: secondary, primary and
     * deassert. Hiding such a row is how the code withdraws that choice from the user. For that
     * reason their visibility is changed in reInitFailOverSelection and in the dummy-mode
     * fail-over and deassert branches.
     */
    JPanel jPanel9;
    JPanel jPanel10;
    JPanel jPanel11;
    FlowLayout flowLayout3;
    FlowLayout flowLayout9;
    FlowLayout flowLayout10;
    FlowLayout flowLayout11;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel6;
    FlowLayout flowLayout4;
    FlowLayout flowLayout5;
    FlowLayout flowLayout6;
    FlowLayout flowLayout7;
    JPanel jPanel8;
    
    /**
     * Taken from parent.msg in the constructor; every confirm dialog and message box in this panel
     * goes through it.
     */
    JOptionPanel msg1;
    /**
     * Supplies more than the window itself. It gives labels through getProperty, colours, icons,
     * the dummyMode flag, and the device whose realDevice, JobPool, EntryTable and LDs members the
     * Apply handler uses.
     */
    MainFrame parent;
    
    /**
     * Creates the components declared without initialisers before jbInit runs. It stores parent
     * and msg1 first, because jbInit reads this.parent for every label, colour and icon. An
     * exception from jbInit is only printed, so the panel is then left partly built with no
     * further signal to the caller.
     */
    public SystemFunctionPanel(MainFrame parent) {
    	jPanel1 = new JPanel();
        verticalFlowLayout2 = new VerticalFlowLayout();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jPanel11 = new JPanel();
        flowLayout1 = new FlowLayout();
        flowLayout2 = new FlowLayout();
        flowLayout3 = new FlowLayout();
        flowLayout9 = new FlowLayout();
        flowLayout10 = new FlowLayout();
        flowLayout11 = new FlowLayout();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        verticalFlowLayout3 = new VerticalFlowLayout();
        flowLayout4 = new FlowLayout();
        flowLayout5 = new FlowLayout();
        flowLayout6 = new FlowLayout();
        flowLayout7 = new FlowLayout();
        rb_muteBeeper = new JRadioButton();
        rb_failOverPrimary = new JRadioButton();
        rb_failOverSecondary = new JRadioButton();
        rb_resetCtlr = new JRadioButton();
        rb_shutdownCtlr = new JRadioButton();
        rb_downloadFw = new JRadioButton();
        rb_downloadFwBr = new JRadioButton();
        rb_downloadNvram = new JRadioButton();
        rb_uploadNvram = new JRadioButton();
        rb_saveNvram = new JRadioButton();
        rb_restoreNvram = new JRadioButton();
        rb_deassert = new JRadioButton();
        radioBtnGroup = new ButtonGroup();
        jPanel8 = new JPanel();
        btn_apply = new JButton();
	
        this.parent = parent;
        msg1 = this.parent.msg;
	    try {
	      jbInit();
	    } catch (Exception e) {
	      e.printStackTrace();
      }
  }
  /**
   * Five icons loaded once in jbInit and shared by every radio: rb for the plain state, rbs when
   * selected, rbp while pressed, rbr on rollover and rbrs on rollover while selected.
   */
  Icon rb,rbp,rbr,rbs,rbrs;
  
  /**
   * Runs the action chosen in the radio group when Apply is pressed. Each branch reads
   * getSelectedType again and asks the user to confirm. It then either calls the real device or,
   * in dummy mode, goes through the same dialog steps without a device call. The early returns all
   * happen before any job is registered: shutdown not confirmed, fail-over status not ready, or no
   * entries in LDs for save or restore.
   */
  void btn_apply_actionPerformed(ActionEvent e) {
	 /********************************MUTE BEEPER ************************************/
    if(getSelectedType()==TYPE_MUTE_BEEPER){
    	// Only Yes proceeds; every branch below uses the same test, and any other answer does
    	// nothing.
    	if( JOptionPane.YES_OPTION == 
    		msg1.showConfirmDialog(
    				parent.getProperty("SysFunConfirm_1"),
    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION
    				)
    	){
    		//click Yes
    		if(parent.dummyMode==false){
		    	// Dummy mode sends nothing; a failing mute call shows an error.
		    	try{
		    		parent.device.realDevice.systemFunction.MuteBeeper();
		    	}
		    	catch(Exception ex){
		    		msg1.showMessageDialog(parent.getProperty("SysFunMuteBeepFail"),parent.getProperty("notificationDialogTitle_ERROR"),JOptionPane.ERROR_MESSAGE);
		    	}
    		}
    	}
    }
	/********************************RESET CONTROLLER************************************/
    else if(getSelectedType()==TYPE_RESET_CONTROLLER){
    	
    	// Reset passes operation 1 to ResetShutDownEngageController, the same method the shutdown
    	// branch calls with 2. In dummy mode a Yes here leads to nothing at all.
    	if( JOptionPane.YES_OPTION == 
    		msg1.showConfirmDialog(
    				parent.getProperty("SysFunConfirm_2"),
    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
    	){
    		//click Yes
    		if(parent.dummyMode==false){
    		
		    	
    			// The reset call runs in its own worker, and any exception from it is caught and
    			// dropped, so the worker always returns "ok". Right after starting it, this
    			// handler interrupts parent.threadTime and starts a second worker that disposes
    			// the frame. The session is ended by that second worker, not by the outcome of the
    			// reset call.
    			SwingWorker rstCtlr=new SwingWorker(){
		    		public Object construct(){
		    			try{
		    				parent.device.realDevice.systemFunction.ResetShutDownEngageController(1);
		    			}
		    			catch(Exception e){
		    			}
		    			
		    			return "ok";
		    		}
	    		};
	    		rstCtlr.start();
	    		parent.threadTime.interrupt();
	    		
	    		SwingWorker closeSession=new SwingWorker(){
		    		public Object construct(){
		    			try{
		    				parent.dispose();
		    			}
		    			catch(Exception e){
		    				
		    			}
		    			
		    			return "ok";
		    		}
	    		};
	    		closeSession.start();
    		}
    	}
    	
    	
    	
    }
	/********************************Shutdown Controller************************************/
    else if(getSelectedType()==TYPE_SHUTDOWN_CONTROLLER){
    	// Shutdown asks OK/Cancel; only OK maps to operation 2, and any other answer returns
    	// before the device is touched.
    	int ret_type=msg1.showConfirmDialog(
    			parent.getProperty("SysFunConfirm_3"),
    			parent.getProperty("MessageTitleQuestion"),JOptionPane.OK_CANCEL_OPTION);
    	
    	// operation stays -1 unless the answer is OK_OPTION, in which case it becomes 2. Cancel,
    	// or closing the box, leaves -1, so the method returns before the device is touched.
    	int operation=-1;
    	if(JOptionPane.OK_OPTION==ret_type)operation=2;
    	if(operation==-1)return;
    	
		
    	// Unlike reset, shutdown makes the device call directly in this handler, not in a worker.
    	// The after-reset message and the dispose therefore follow only once the call has returned
    	// without throwing. In dummy mode nothing further happens.
    	if(parent.dummyMode==false){
			try{
				parent.device.realDevice.systemFunction.ResetShutDownEngageController(operation);
				// Always true here, since the -1 case returned above. On success the user sees the
				// after-reset message before the frame is disposed; on an exception the frame
				// stays open with a warning.
				if(operation==2){
					msg1.showMessageDialog(parent.getProperty("SysFunMsgAfterReset"));
					parent.dispose();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
				msg1.showMessageDialog(parent.getProperty("SysFunShutdownCtlrFail"),parent.getProperty("MessageTitleWarning"),JOptionPane.WARNING_MESSAGE);
			}
    	}
    	
    }
	/********************************TYPE FAIL OVER************************************/
    else if(getSelectedType()==TYPE_FAIL_OVER){
    	
   		// The peripheral status is refreshed first, so the two getRedundantStatus reads use
   		// freshly refreshed data. If the refresh or a status read throws, the empty catch lets the
   		// branch go on to the confirm dialog as if the status check had passed.
   		try{
   			
   			parent.device.realDevice.getPeripheralDeviceStatus().refreshData();
   			
   			// fail over is only possible in redundancy states 17 and 18
   			if(
   				parent.device.realDevice.getRedundantStatus()!=17 &&
   				parent.device.realDevice.getRedundantStatus()!=18
   			){
       			msg1.showMessageDialog(
					parent.getProperty("SysFunMsgFailOverNotReady"),
					parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE
    				);
   	    			
   				return ;
   			}
   		}
   		catch(Exception ex){
   			
   		}
    	// is_primary is true unless the secondary radio is selected; this branch is only reached
    	// with one of the two fail-over radios selected. It is final so the worker below can
    	// capture it. It chooses both the confirm text (SysFunConfirm_9 or SysFunConfirm_10) and
    	// the argument passed to setRedundantController.
    	final boolean is_primary = !rb_failOverSecondary.isSelected();
    	if( JOptionPane.YES_OPTION == 
			msg1.showConfirmDialog(
					parent.getProperty(is_primary?"SysFunConfirm_9":"SysFunConfirm_10"),
					parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION
			)
		){
			//click Yes
			if(parent.dummyMode==false){
	    		// The device call runs in a worker, and success or failure is reported from inside
	    		// it. This path leaves row visibility alone, so the rows change only when
	    		// reInitFailOverSelection next runs on an ancestor-added event.
	    		SwingWorker failover=new SwingWorker(){
	        		public Object construct(){
	        			try{
	        				parent.device.realDevice.setRedundantController( is_primary);
	        				msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverSuccess"));
	        			}
	        			catch(Exception e){
	        				e.printStackTrace();
	        				msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverFail"),parent.getProperty("notificationDialogTitle_ERROR"),JOptionPane.ERROR_MESSAGE);
	        			}
	        			
	        			return "ok";
	        		}
	        	};
	        	failover.start();
			}
			else{
				// Dummy mode imitates a completed switch. It reports the chosen side, then hides
				// both fail-over rows and shows only the deassert row, the same rows
				// reInitFailOverSelection shows for status 63.
				msg1.showMessageDialog(parent.getProperty(
									is_primary?"SysFunMsgFailOverPrimary":"SysFunMsgFailOverSecondary"
									)
		        	);
				jPanel9.setVisible(false);
        		jPanel10.setVisible(false);
        		jPanel11.setVisible(true);
				
			}
		}
	
    	
    }
    else if(getSelectedType()==TYPE_DEASSERT_RESET){
    	// Deassert follows the fail-over pattern: a Yes/No confirm, then a worker in real mode or
    	// an immediate row change in dummy mode.
    	if( JOptionPane.YES_OPTION == 
			msg1.showConfirmDialog(
					parent.getProperty("SysFunConfirm_11"),
					parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION
			)
		){
			if(parent.dummyMode==false){
				// On success the worker shows the after-reset message and disposes the frame, as
				// shutdown does. On failure it prints the stack trace and shows an error, leaving
				// the frame open.
				SwingWorker deassertReset=new SwingWorker(){
            		public Object construct(){
            			try{
            				parent.device.realDevice.deassertResetButton();
            				msg1.showMessageDialog(parent.getProperty("SysFunMsgAfterReset"));
            				parent.dispose();
            			}
            			catch(Exception e){
            				e.printStackTrace();
            				msg1.showMessageDialog(parent.getProperty("SysFunMsgDeassertFail"),parent.getProperty("notificationDialogTitle_ERROR"),JOptionPane.ERROR_MESSAGE);
            			}
            			
            			return "ok";
            		}
            	};
            	deassertReset.start();
			}
			else{
				// Dummy deassert reverses the dummy fail-over: both fail-over rows come back and
				// the deassert row is hidden. The two dummy paths can therefore be toggled back
				// and forth without a device.
				msg1.showMessageDialog(parent.getProperty("SysFunMsgFailOverDeassert"));
	        	jPanel9.setVisible(true);
				jPanel10.setVisible(true);
				jPanel11.setVisible(false);
			}
		}
    }
    
    /********************************Download FW************************************/
    else if(getSelectedType()==TYPE_DOWNLOAD_FW){
	 	// Answering No, or cancelling the file chooser that opens in the working directory, leaves
	 	// the branch before any job or dialog is created.
	 	if( JOptionPane.YES_OPTION == msg1.showConfirmDialog(
    				parent.getProperty("SysFunConfirm_4"),
    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
    	){
    		//click Yes
		    JFileChooser fc = new JFileChooser(".");
		    fc.setDialogTitle(parent.getProperty("SysFunConfirm_4Title"));
		    int rc = fc.showOpenDialog(parent);
            if (rc==JFileChooser.APPROVE_OPTION) {
            	final File fw = fc.getSelectedFile();
            	
        		// Each job-registering branch uses its own job type: 48 here, 49 for firmware with
        		// boot record, 50 for NVRAM download, 51 for NVRAM upload, 52 for save and 53 for
        		// restore. Every branch wraps it in a JobKeyObject with 0 and null as the other
        		// two arguments.
        		int jobType=48;
        		
        		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
        		
        		Date start=new Date();
        		
        		// The predicted end is the start time plus 10 000 ms. For example, a start of 1
        		// 000 000 ms gives a predicted end of 1 010 000 ms. The NVRAM, save and restore
        		// branches use 2 000 ms instead.
        		long sec=start.getTime()+(10*1000);
        		Date predict=new Date(sec);

        		// The dialog is created hidden, with its close button turned off and made modal.
        		// All of this is set before setVisible(true) at the end of the branch.
        		final FreezedDialog dlg= new FreezedDialog(parent,parent.getProperty("SysFunFwDownloading"));
        		dlg.hide();
        		dlg.setCloseButtonState(false);
        		dlg.setModal(true);
        		// The job is added on this thread before the worker starts. doneJob is reached
        		// only when the device call returns normally, so a throwing call skips doneJob and
        		// the job stays registered without it.
        		parent.device.JobPool.addJob(
        					2,
        					parent.getProperty("SysFunConfirm_4Title"),
        					start,predict,jobKey,false
        				);
        		
            	if(parent.dummyMode==false){
	        		// Inside the worker the steps are: showDialog, the device call, doneJob, hide,
	        		// then a loop. The loop polls checkShowing every 200 ms until it returns true,
	        		// passing the start, success and failure texts. Any exception skips the
	        		// remaining steps, including an interruption of the sleep, and shows the
	        		// failure text through dlg.showMessage.
	        		SwingWorker downloadFw=new SwingWorker(){
	            		public Object construct(){
	            			try{
	            				
	            				dlg.showDialog();
	            				
	            				// Plain firmware download passes null as the boot-record file. The
	            				// firmware-with-boot-record branch calls the same method with both
	            				// files.
	            				parent.device.realDevice.systemFunction.DownLoadFirmwareAndBootRecord(fw,null,parent.device.EntryTable,jobKey);
	            				parent.device.JobPool.doneJob(jobKey);
	            				
	            				dlg.hide();
	            				while(
		            					dlg.checkShowing(
			            					parent.getProperty("SysFunMsgStart"),
    										parent.getProperty("SysFunMsgSuccess"),
    										parent.getProperty("SysFunDlFwFail")
			            				)==false
		            			){
		            					Thread.sleep(200);
		            			}
	            				
	            			}
	            			catch(Exception e){
	            				dlg.showMessage(parent.getProperty("SysFunDlFwFail"));
			    				e.printStackTrace();
	            			}
	            			
	            			
	            			
	            			
	            			return "ok";
	            		}
	            	};
	            	downloadFw.start();
	            	
	            	// The worker is started first because the dialog is modal, and
	            	// setVisible(true) on a modal dialog does not return until the dialog is
	            	// hidden. The same start-then-show order appears in every job branch.
	            	dlg.setVisible(true);
            	}
            	else{
		    		// Dummy mode keeps the job and dialog sequence but leaves out the device call,
		    		// so doneJob follows showDialog at once. checkShowing gets the literal strings
		    		// "0", "1" and "-1" instead of the property texts.
		    		SwingWorker downloadFwDummy=new SwingWorker(){
	            		public Object construct(){
	            			try{
	            				dlg.showDialog();
	            				parent.device.JobPool.doneJob(jobKey);
	            				
	            				
	            				dlg.hide();
	            				while(
		            					dlg.checkShowing(
		            							"0","1","-1"
		            					)==false
		            			){
		            					Thread.sleep(200);
		            			}
	            			}
	            			catch(Exception e){
	            				dlg.showMessage(parent.getProperty("SysFunDlFwFail"));
			    				e.printStackTrace();
	            			}
	            			
			    			
	            			return "ok";
	            		}
	            	};
	            	downloadFwDummy.start();
	            	
	            	dlg.setVisible(true);
            	}
            }
	 	}
    }
    /********************************Download Firmware Boot Record************************************/
    else if(getSelectedType()==TYPE_DOWNLOAD_FWBR ){
	 	// Works like the plain firmware branch, except that it needs two files and uses job type
	 	// 49.
	 	if( JOptionPane.YES_OPTION == msg1.showConfirmDialog(
    				parent.getProperty("SysFunConfirm_5"),
    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
    	){
    		//click Yes
            JFileChooser fc = new JFileChooser(".");
            fc.setDialogTitle(parent.getProperty("SysFunDlBootrec"));
            int rc = fc.showOpenDialog(parent);
            if (rc==JFileChooser.APPROVE_OPTION) {
                // One JFileChooser is used twice in a row. The first choice is the boot record;
                // then the title changes and the second choice is the firmware. Cancelling either
                // chooser ends the branch before a job is registered.
                final File br = fc.getSelectedFile();
                
               
	            fc.setDialogTitle(parent.getProperty("SysFunDlFw"));
	            rc = fc.showOpenDialog(parent);
                if (rc==JFileChooser.APPROVE_OPTION) {
                	final File fw = fc.getSelectedFile();
                	
                	int jobType=49;
            		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
            		
            		Date start=new Date();
            		long sec=start.getTime()+(10*1000);
            		Date predict=new Date(sec);
            		final FreezedDialog dlg= new FreezedDialog(parent,
									            				parent.getProperty("SysFunFwBrDownloading"));
            		dlg.hide();
            		dlg.setCloseButtonState(false);
            		dlg.setModal(true);
            		parent.device.JobPool.addJob(
            					2,
            					parent.getProperty("SysFunDlFwWithBr"),
            					start,predict,jobKey,false);
                	
	            	if(parent.dummyMode==false){
		        		SwingWorker  downloadFwBr=new SwingWorker(){
		            		public Object construct(){
		            			try{
		            				dlg.showDialog();
		            				// The firmware goes first and the boot record second, the same
		            				// argument order as the plain firmware branch, where the
		            				// second argument is null.
		            				parent.device.realDevice.systemFunction.DownLoadFirmwareAndBootRecord(fw,br,parent.device.EntryTable,jobKey);
		            				parent.device.JobPool.doneJob(jobKey);
		            				
			            			dlg.hide();
	            				
		            				while(
			            					dlg.checkShowing(
		            							parent.getProperty("SysFunMsgStart"),
		            							parent.getProperty("SysFunMsgSuccess"),
		            							parent.getProperty("SysFunDlFwFail")
				            				)==false
				            			){
				            					Thread.sleep(200);
				            			}
			            				
		            			}
		            			catch(Exception e){
		            				dlg.showMessage(parent.getProperty("SysFunDlFwFail"));
				    				e.printStackTrace();
		            			}
		            			return "ok";
		            		}
		            	};
		            	downloadFwBr.start();
		            	
		            	dlg.setVisible(true);
		            		
	            	}
	               	else{
	               		// Same dummy sequence as the plain firmware branch, with no device call.
	               		SwingWorker  downloadFwBrDummy=new SwingWorker(){
		            		public Object construct(){
		            			try{
		            				dlg.showDialog();
		            				parent.device.JobPool.doneJob(jobKey);
			            				
			            			dlg.hide();
		            				while(
		            					dlg.checkShowing(
	            							"0","1","-1"
			            				)==false
			            			){
			            					Thread.sleep(200);
			            			}
			            				
		            			}
		            			catch(Exception e){
		            				dlg.showMessage(parent.getProperty("SysFunDlFwFail"));
				    				e.printStackTrace();
		            			}
		            			return "ok";
		            		}
		            	};
		            	downloadFwBrDummy.start();
		            	
		            	dlg.setVisible(true);
	               	}
	            		
 
                 }
               
            }
            
	 	}
    }
    /********************************Download NVRAM************************************/
    else if(getSelectedType()==TYPE_DOWNLOAD_NVRAM){
	 	if( JOptionPane.YES_OPTION == msg1.showConfirmDialog(
				parent.getProperty("SysFunConfirm_6"),
				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
			){
				//click Yes
	            JFileChooser fc = new JFileChooser(".");
	            fc.setDialogTitle(parent.getProperty("SysFunDlNvram"));
	            int rc = fc.showOpenDialog(parent);
	            // Download NVRAM takes one file from an open dialog; cancelling it ends the branch
	            // with no job.
	            if (rc==JFileChooser.APPROVE_OPTION) {
	                final File nvram = fc.getSelectedFile();
        				        
	            	int jobType=50;
            		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
            					
            		Date start=new Date();
            		// NVRAM jobs predict 2 000 ms, so a start of 1 000 000 ms gives a predicted
            		// end of 1 002 000 ms.
            		long sec=start.getTime()+(2*1000);
            		Date predict=new Date(sec);
                	
            		final FreezedDialog dlg= new FreezedDialog(parent,
									            				parent.getProperty("SysFunNvramDownloading"));
            		dlg.hide();
            		dlg.setCloseButtonState(false);
            		dlg.setModal(true);
            		
            		parent.device.JobPool.addJob(
            					2,
            					parent.getProperty("SysFunDlNvram"),
            					start,predict,jobKey,false);
                	
                	if(parent.dummyMode==false){
		        		SwingWorker  downloadNvram=new SwingWorker(){
		            		public Object construct(){
		            			try{
		            				
		            				dlg.showDialog();
		            				// DownLoadNVRAM takes the chosen file, the device entry table
		            				// and the job key. SysFunDlNvramFail serves as the failure
		            				// text both for checkShowing and in the catch.
		            				parent.device.realDevice.systemFunction.DownLoadNVRAM(nvram,parent.device.EntryTable,jobKey);
		            				parent.device.JobPool.doneJob(jobKey);
		            				
		    		    			dlg.hide();
	            				
		            				while(
			            					dlg.checkShowing(
		            							parent.getProperty("SysFunMsgStart"),
		            							parent.getProperty("SysFunMsgSuccess"),
		            							parent.getProperty("SysFunDlNvramFail")
				            				)==false
				            			){
				            					Thread.sleep(200);
				            			}
			            				
		            			}
		        				
		            			catch(Exception e){
		            				dlg.showMessage(parent.getProperty("SysFunDlNvramFail"));
				    				e.printStackTrace();
		            			}
		    		    		
		            			return "ok";
		            		}
		            	};
		            	downloadNvram.start();
		            	
		            	dlg.setVisible(true);
	            		
                	}
                	else{
                		// Dummy NVRAM download: the same job and dialog steps without the device
                		// call.
                		SwingWorker  downloadNvramDummy=new SwingWorker(){
        		    		public Object construct(){
	        		    			try{
	        		    				dlg.showDialog();
	        		    				parent.device.JobPool.doneJob(jobKey);
	        		    				
		            				dlg.hide();
	            				
		            				while(
			            					dlg.checkShowing(
			            						"0","1","-1"
				            				)==false
				            			){
				            					Thread.sleep(200);
				            			}
			            				
	        		    			}
	        		    			catch(Exception e){
	        		    				
	        		    				dlg.showMessage(parent.getProperty("SysFunDlNvramFail"));
	        				    		e.printStackTrace();
	        		    			}
	        		    			return "ok";
        		    		}
                		};
        		    	downloadNvramDummy.start();
        		    	
        		    	dlg.setVisible(true);
                	}
                	
	            }
	        }
	}
    /********************************Upload NVRAM************************************/
    else if(getSelectedType()==TYPE_UPLOAD_NVRAM){
    	if( JOptionPane.YES_OPTION == msg1.showConfirmDialog(
                   			parent.getProperty("SysFunConfirm_7"),
                   			parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
        ){
                	//click Yes
            JFileChooser fc = new JFileChooser(".");
            int rc;
            fc.setDialogTitle(parent.getProperty("SysFunUlNvram"));
            // Upload uses showSaveDialog because the chosen file is the destination, so the user
            // may type a name that does not exist yet.
            rc = fc.showSaveDialog(parent);
            if (rc==JFileChooser.APPROVE_OPTION) {
                final File nvram = fc.getSelectedFile();
	            
            	int jobType=51;
        		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
        		
        		Date start=new Date();
        		long sec=start.getTime()+(2*1000);
        		Date predict=new Date(sec);
            	
        		final FreezedDialog dlg= new FreezedDialog(parent,
								            				parent.getProperty("SysFunNvramUploading"));
        		dlg.hide();
        		dlg.setCloseButtonState(false);
        		dlg.setModal(true);
        		
        		
        		parent.device.JobPool.addJob(
        					2,
        					parent.getProperty("SysFunUlNvram"),
        					start,predict,jobKey,false);
            	
            	if(parent.dummyMode==false){
	        		SwingWorker uploadNvram=new SwingWorker(){
	            		public Object construct(){
	            			try{
	            				dlg.showDialog();
	            				// UpLoadNVRAM writes to the chosen file and, like the other
	            				// transfer calls, receives the entry table and the job key.
	            				parent.device.realDevice.systemFunction.UpLoadNVRAM(nvram,parent.device.EntryTable,jobKey);
	            				parent.device.JobPool.doneJob(jobKey);
	            				
	            				dlg.hide();
            				
	            				while(
		            					dlg.checkShowing(
	            							parent.getProperty("SysFunMsgStart"),
	            							parent.getProperty("SysFunMsgSuccess"),
	            							parent.getProperty("SysFunUlNvramFail")
			            				)==false
			            			){
			            					Thread.sleep(200);
			            			}
		            				
	            			}
	    		    		catch(Exception e){
	    		    			dlg.showMessage(parent.getProperty("SysFunUlNvramFail"));
				    			e.printStackTrace();
	    		    		}
	            			return "ok";
	            		}
	            	};
	            	uploadNvram.start();
	            	
	            	dlg.setVisible(true);
            	}
            	else{
            		// Dummy upload: the same job and dialog steps without the device call.
            		SwingWorker  uploadNvramDummy=new SwingWorker(){
    		    		public Object construct(){
        		    			try{
        		    				dlg.showDialog();
        		    				parent.device.JobPool.doneJob(jobKey);
        		    				
	            				dlg.hide();
            				
	            				while(
		            					dlg.checkShowing(
	            							"0","1","-1"
			            				)==false
			            			){
			            					Thread.sleep(200);
			            			}
		            				
        		    			}
        		    			catch(Exception e){
        		    				
        		    				dlg.showMessage(parent.getProperty("SysFunUlNvramFail"));
				    				e.printStackTrace();
        		    			}
        		    			return "ok";
    		    		}
            		};
    		    	uploadNvramDummy.start();
    		    	
    		    	dlg.setVisible(true);
            	}
            	
	            	

            }
        }
    }
    /********************************Save NVRAM TO CONTROLLER ************************************/
    else if(getSelectedType()==TYPE_SAVE_NVRAM){
		// Save refuses to run while parent.device.LDs is empty. It shows a warning and returns
		// before the confirm dialog and before any job is registered.
		if(parent.device.LDs.size()<=0){
			msg1.showMessageDialog(
					parent.getProperty("SysFunMsgCannotSaveRestoreNvram"),
					parent.getProperty("notificationDialogTitle_Warning"),JOptionPane.WARNING_MESSAGE);
			return ;
		}
    	if( JOptionPane.YES_OPTION == 
	    				msg1.showConfirmDialog(
	    	    				parent.getProperty("SysFunConfirm_8"),
	    	    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
	    ) {
			
	    	//click Yes
	    	int jobType=52;
    		// Unlike the transfer branches, save asks for no file; the job is built straight after
    		// Yes.
    		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
    		
    		Date start=new Date();
    		long sec=start.getTime()+(2*1000);
    		Date predict=new Date(sec);
        	
    		final FreezedDialog dlg= new FreezedDialog(parent,
									            				parent.getProperty("SysFunNvramSaving"));
    		dlg.hide();
    		dlg.setCloseButtonState(false);
    		dlg.setModal(true);
    		
    		
    		parent.device.JobPool.addJob(
    					2,
    					parent.getProperty("SysFunSaveNvram"),
    					start,predict,jobKey,false);
        	
        	if(parent.dummyMode==false){
        		SwingWorker saveNvram=new SwingWorker(){
	    			public Object construct(){
	    				try{
	    					
				            				dlg.showDialog();
	            				
	    					boolean ret=parent.device.realDevice.systemFunction.SaveNVRAMtoCTRL(parent.device.EntryTable,jobKey);
	    					// A false return is turned into an exception, so the job stays open, the
	    					// wait loop is skipped and the catch shows the save failure message.
	    					if(
	    						(!ret)
	    					)throw new Exception("Save NVRAM Failure!!!!!!");
	            				parent.device.JobPool.doneJob(jobKey);
	    					
		    		    		dlg.hide();
            				
			    		    		while(
				        					dlg.checkShowing(
		            							parent.getProperty("SysFunMsgStart"),
		            							parent.getProperty("SysFunMsgSuccess"),
		            							parent.getProperty("SysFunMsgSaveNvramFail")
						            		)==false
						    		
						    		){
						    					Thread.sleep(200);
						    		}
	    		    		
	    				}
		    		    catch(Exception e){
		    		    	dlg.showMessage(parent.getProperty("SysFunMsgSaveNvramFail"));
		    		    	e.printStackTrace();
		    			}
	    				return "ok";
	    			}
	    		};
	    		
	    		
	    		
	    		saveNvram.start();
	    		dlg.setVisible(true);
        	}
        	else{
        		// Dummy save skips SaveNVRAMtoCTRL and so never reaches the false-result
        		// exception; only the polling can fail here.
        		SwingWorker saveNvramDummy=new SwingWorker(){
        			public Object construct(){
        				try{
        					
				            				dlg.showDialog();
		            				parent.device.JobPool.doneJob(jobKey);
        					
		    		    	dlg.hide();
            				
		    		    		while(
			        					dlg.checkShowing(
		            						"0","1","-1"
					            		)==false
					    		
					    		){
					    					Thread.sleep(200);
					    		}
	    		    		
        				}
        				catch(Exception e){
        					
        					dlg.showMessage(parent.getProperty("SysFunMsgSaveNvramFail"));
				    		e.printStackTrace();
        				}
    		    		return "ok";
        			}//construct
        		};//swingworker
        		saveNvramDummy.start();
        		dlg.setVisible(true);
        	}
	    	
    	}//confirm
    }
    else if (getSelectedType()==TYPE_RESTORE_NVRAM){
    	
		// Same precondition as save: restore needs at least one entry in LDs, otherwise it warns
		// and returns.
		if(parent.device.LDs.size()<=0){
			msg1.showMessageDialog(
					parent.getProperty("SysFunMsgCannotSaveRestoreNvram"),
					parent.getProperty("notificationDialogTitle_Warning"),JOptionPane.WARNING_MESSAGE);
			return ;
		}
    	if( JOptionPane.YES_OPTION == 
    				msg1.showConfirmDialog(
    	    				parent.getProperty("SysFunConfirm_12"),
    	    				parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)
    	) {
		
	    	//click Yes
    		int jobType=53;
    		final JobKeyObject jobKey=new JobKeyObject(0,jobType,null);
    		
    		Date start=new Date();
    		long sec=start.getTime()+(2*1000);
    		Date predict=new Date(sec);
        	
    		final FreezedDialog dlg= new FreezedDialog(parent,
									            				parent.getProperty("SysFunNvramRestoring"));
    		dlg.hide();
    		dlg.setCloseButtonState(false);
    		dlg.setModal(true);
    		
    		
    		parent.device.JobPool.addJob(
    					2,
    					parent.getProperty("SysFunRestoreNvram"),
    					start,predict,jobKey,false);
        	
    		if(parent.dummyMode==false){
	    		SwingWorker loadNvram=new SwingWorker(){
	                 public Object construct(){
	                	try{
		                	
			    			
		                	dlg.showDialog();
		                	
	                    	// LoadNVRAMfrmCTRL reports failure by returning false. On false the
	                    	// dialog shows the failure text, the entry table is flagged dirty and
	                    	// refreshProduct is called. The thrown exception then skips doneJob
	                    	// and the polling loop, and the catch calls showMessage again with the
	                    	// same text.
	                    	boolean isSuccessful=parent.device.realDevice.systemFunction.LoadNVRAMfrmCTRL(parent.device.EntryTable,jobKey);
		    						
		    				if(!isSuccessful){
		    					dlg.showMessage(parent.getProperty("SysFunMsgRestoreNvramFail"));
		    					parent.device.realDevice.setDirtyFlagOfEntryTable();
              	    			parent.refreshProduct();
		    					throw new Exception("restore nvram fail!!!!");
		    				}
		    				
		    				parent.device.JobPool.doneJob(jobKey);
		    				dlg.hide();
            				
		    		    		while(
			        					dlg.checkShowing(
		            						parent.getProperty("SysFunMsgStart"),
		            						parent.getProperty("SysFunMsgSuccess"),
		            						parent.getProperty("SysFunMsgRestoreNvramFail")
				            			)==false
			    		    			
			    		    	){
			    					Thread.sleep(200);
			    				}
		    				
		    				// After a successful restore the entry table is flagged dirty and
		    				// refreshProduct is called, the same two steps as the false-result
		    				// path. An exception thrown by the load call itself, or by the polling
		    				// loop, skips both.
		    				parent.device.realDevice.setDirtyFlagOfEntryTable();
		              	    parent.refreshProduct();
		                	 
		                     
		                }
		                catch(Exception ex){
		                	dlg.showMessage(parent.getProperty("SysFunMsgRestoreNvramFail"));
		    				ex.printStackTrace();
		                }
		                return "ok";
		            	 
	                 }
	    		};
	    		loadNvram.start();
	    		dlg.setVisible(true);
    		}
    		else{
    			// The dummy restore does not flag the entry table or call refreshProduct; only the
    			// real path does.
    			SwingWorker loadNvramDummy=new SwingWorker(){
    	    		public Object construct(){
    	    			try{
    	    				dlg.showDialog();
    	    				parent.device.JobPool.doneJob(jobKey);
    	    				dlg.hide();
            				
    		    			while(
	        					dlg.checkShowing(
    								"0","1","-1"
				    			)==false
			    		    			
    		    			){
			    				Thread.sleep(200);
    		    			}
    	    			}
    	    			catch(Exception ex){
    	    				
    	    				dlg.showMessage(parent.getProperty("SysFunMsgRestoreNvramFail"));
		    				
    	    				ex.printStackTrace();
    	    			}
    	    			return "ok";
    	    		}
    			};
    			loadNvramDummy.start();
    			dlg.setVisible(true);
    		}
    	}
    }
  }
  
    /**
     * Checks the radios in a fixed order and returns the code of the first selected one, or
     * TYPE_NONE_SELECTED when none is. The two fail-over radios collapse into one code. A new
     * action needs a radio in radioBtnGroup, a constant, a branch here and a branch in
     * btn_apply_actionPerformed.
     */
    public int getSelectedType(){
    	int ret=TYPE_NONE_SELECTED;
    	
    	if(rb_muteBeeper.isSelected()==true){
    		ret=TYPE_MUTE_BEEPER;
    	}
    	else if(rb_resetCtlr.isSelected()==true){
    		ret=TYPE_RESET_CONTROLLER;
    	}
    	else if(rb_shutdownCtlr.isSelected()==true){
    		ret=TYPE_SHUTDOWN_CONTROLLER;
    	}
    	else if(rb_failOverPrimary.isSelected()==true || rb_failOverSecondary.isSelected()==true){
    		ret=TYPE_FAIL_OVER;
    	}
    	else if(rb_deassert.isSelected()==true){
    		ret=TYPE_DEASSERT_RESET;
    	} 
    	else if(rb_downloadFw.isSelected()==true){
    		ret=TYPE_DOWNLOAD_FW;
    	}
    	else if(rb_downloadFwBr.isSelected()==true){
    		ret=TYPE_DOWNLOAD_FWBR;
    	}
    	else if(rb_downloadNvram.isSelected()==true){
    		ret=TYPE_DOWNLOAD_NVRAM;
    	}
    	else if(rb_uploadNvram.isSelected()==true){
    		ret=TYPE_UPLOAD_NVRAM;
    	}
    	else if(rb_saveNvram.isSelected()==true){
    		ret=TYPE_SAVE_NVRAM;
    	}
    	else if(rb_restoreNvram.isSelected()==true){
    		ret=TYPE_RESTORE_NVRAM;
    	}
    	
    	return ret;
    }


  /**
   * Sets labels, colours, sizes and layouts, nests each radio in a row panel inside a group box,
   * and joins all radios into one ButtonGroup. It also assigns the shared icons and registers the
   * Apply and ancestor listeners. It relies on the constructor having created every component and
   * set parent.
   */
  private void jbInit() throws Exception {
        groupBox_download.setLabel(this.parent.getProperty("SysFunDlUl"));
        groupBox_download.setLayout(verticalFlowLayout3);
        this.setLayout(verticalFlowLayout1);
        
        groupBox_system.setLabel(this.parent.getProperty("SysFun"));
        groupBox_system.setLayout(verticalFlowLayout2);
        
        rb_muteBeeper.setBackground(this.parent.secondBackground);
        rb_muteBeeper.setText(this.parent.getProperty("SysFunMuteBeep"));
        
        rb_failOverPrimary.setBackground(this.parent.secondBackground);
        rb_failOverPrimary.setText(this.parent.getProperty("SysFunMsgFailOverPrimary"));
        
        rb_failOverSecondary.setBackground(this.parent.secondBackground);
        rb_failOverSecondary.setText(this.parent.getProperty("SysFunMsgFailOverSecondary"));
        
        rb_deassert.setBackground(this.parent.secondBackground);
        rb_deassert.setText(this.parent.getProperty("SysFunMsgFailOverDeassert"));
        
        // Every row panel gets its own left-aligned FlowLayout with zero horizontal and vertical
        // gaps, so the radios in a row sit flush against the left edge and against each other.
        jPanel1.setLayout(flowLayout1);
        
        jPanel2.setLayout(flowLayout2);
        
        jPanel3.setLayout(flowLayout3);
        
        jPanel9.setLayout(flowLayout9);
        
        jPanel10.setLayout(flowLayout10);
        
        jPanel11.setLayout(flowLayout11);
        
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout9.setHgap(0);
        flowLayout9.setVgap(0);
        
        flowLayout10.setAlignment(FlowLayout.LEFT);
        flowLayout10.setHgap(0);
        flowLayout10.setVgap(0);
        
        flowLayout11.setAlignment(FlowLayout.LEFT);
        flowLayout11.setHgap(0);
        flowLayout11.setVgap(0);
        
        
        
        rb_resetCtlr.setBackground(this.parent.secondBackground);
        rb_resetCtlr.setText(this.parent.getProperty("SysFunResetCtlr"));
        
        rb_shutdownCtlr.setBackground(this.parent.secondBackground);
        rb_shutdownCtlr.setText(this.parent.getProperty("SysFunShutCtlr"));
        
        rb_saveNvram.setBackground(this.parent.secondBackground);
        // The download-group radios get a fixed 240 by 29 size, with minimum, preferred and
        // maximum equal. In rows holding two radios with zero gap, the second radio therefore
        // always starts 240 pixels in, which lines the columns up across the three rows.
        rb_saveNvram.setMaximumSize(new Dimension(240, 29));
        rb_saveNvram.setMinimumSize(new Dimension(240, 29));
        rb_saveNvram.setPreferredSize(new Dimension(240, 29));
        rb_saveNvram.setText(this.parent.getProperty("SysFunSaveCfgToDrive"));
        
        jPanel4.setLayout(flowLayout4);
        jPanel5.setLayout(flowLayout5);
        jPanel6.setLayout(flowLayout6);
        
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(0);
        flowLayout4.setVgap(0);
        
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);
        
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(0);
        flowLayout6.setVgap(0);
        
        
        rb_restoreNvram.setBackground(this.parent.secondBackground);
        rb_restoreNvram.setMaximumSize(new Dimension(240, 29));
        rb_restoreNvram.setMinimumSize(new Dimension(240, 29));
        rb_restoreNvram.setPreferredSize(new Dimension(240, 29));
        rb_restoreNvram.setText(this.parent.getProperty("SysFunLoadCfgFromDrive"));
       
        rb_downloadFw.setBackground(this.parent.secondBackground);
        rb_downloadFw.setMaximumSize(new Dimension(240, 29));
        rb_downloadFw.setMinimumSize(new Dimension(240, 29));
        rb_downloadFw.setPreferredSize(new Dimension(240, 29));
        rb_downloadFw.setText(this.parent.getProperty("SysFunDlFw"));
        
        rb_downloadFwBr.setBackground(this.parent.secondBackground);
        rb_downloadFwBr.setMaximumSize(new Dimension(240, 29));
        rb_downloadFwBr.setMinimumSize(new Dimension(240, 29));
        rb_downloadFwBr.setPreferredSize(new Dimension(240, 29));
        rb_downloadFwBr.setText(this.parent.getProperty("SysFunDlFwBr"));
        
        rb_downloadNvram.setBackground(this.parent.secondBackground);
        rb_downloadNvram.setMaximumSize(new Dimension(240, 29));
        rb_downloadNvram.setMinimumSize(new Dimension(240, 29));
        rb_downloadNvram.setPreferredSize(new Dimension(240, 29));
        rb_downloadNvram.setText(this.parent.getProperty("SysFunDlNvram"));
        
        rb_uploadNvram.setBackground(this.parent.secondBackground);
        rb_uploadNvram.setMaximumSize(new Dimension(240, 29));
        rb_uploadNvram.setMinimumSize(new Dimension(240, 29));
        rb_uploadNvram.setPreferredSize(new Dimension(240, 29));
        rb_uploadNvram.setText(this.parent.getProperty("SysFunUlNvram"));
        
        btn_apply.setBackground(this.parent.buttonColor);
        btn_apply.setText(this.parent.getProperty("ButApply"));
        // Registers the Apply listener, built with this panel.
        btn_apply.addActionListener(new SystemFunctionPanel_btn_apply_actionAdapter(this));
        
        this.setBackground(this.parent.secondBackground);
        jPanel1.setBackground(this.parent.secondBackground);
        jPanel2.setBackground(this.parent.secondBackground);
        jPanel3.setBackground(this.parent.secondBackground);
        jPanel4.setBackground(this.parent.secondBackground);
        jPanel5.setBackground(this.parent.secondBackground);
        jPanel6.setBackground(this.parent.secondBackground);
        jPanel8.setBackground(this.parent.secondBackground);
        jPanel9.setBackground(this.parent.secondBackground);
        jPanel10.setBackground(this.parent.secondBackground);
        jPanel11.setBackground(this.parent.secondBackground);
    
    
    
        // System rows are added in the order mute, reset, shutdown, primary (jPanel10), secondary
        // (jPanel9), deassert (jPanel11), so the panel numbers do not follow the display order.
        groupBox_system.add(jPanel1, null);
        jPanel1.add(rb_muteBeeper, null);
        groupBox_system.add(jPanel2, null);
        jPanel2.add(rb_resetCtlr, null);
        groupBox_system.add(jPanel3, null);
        jPanel3.add(rb_shutdownCtlr, null);

        groupBox_system.add(jPanel10, null);
        jPanel10.add(rb_failOverPrimary, null);
        groupBox_system.add(jPanel9, null);
        jPanel9.add(rb_failOverSecondary, null);
        groupBox_system.add(jPanel11, null);
        jPanel11.add(rb_deassert, null);

        // Under verticalFlowLayout1 this panel stacks, from top to bottom, the system group, the
        // download group and the Apply row.
        add(groupBox_system, null);
        
        add(groupBox_download, null);

        groupBox_download.add(jPanel4, null);
        groupBox_download.add(jPanel5, null);
        groupBox_download.add(jPanel6, null);
        jPanel6.add(rb_saveNvram, null);
        jPanel6.add(rb_restoreNvram, null);

        add(jPanel8, null);
        jPanel8.add(btn_apply, null);
        // jPanel4 and jPanel5 were already added to the download group above. Their radios are
        // added here, after the Apply row, which leaves the on-screen order inside the group
        // unchanged.
        jPanel4.add(rb_downloadFw, null);
        jPanel4.add(rb_downloadFwBr, null);
        jPanel5.add(rb_downloadNvram, null);
        jPanel5.add(rb_uploadNvram, null);
        
        // Every radio must be in this group. One left out could be selected alongside another, and
        // getSelectedType would then report only whichever comes first in its checks.
        radioBtnGroup.add(rb_muteBeeper);
        radioBtnGroup.add(rb_resetCtlr);
        radioBtnGroup.add(rb_shutdownCtlr);
        radioBtnGroup.add(rb_downloadFw);
        radioBtnGroup.add(rb_downloadFwBr);
        radioBtnGroup.add(rb_downloadNvram);
        radioBtnGroup.add(rb_uploadNvram);
        radioBtnGroup.add(rb_saveNvram);
        radioBtnGroup.add(rb_restoreNvram);
        radioBtnGroup.add(rb_failOverPrimary);
        radioBtnGroup.add(rb_failOverSecondary);
        radioBtnGroup.add(rb_deassert);
        
        //set radio button icons-----------------------------------------------------------------------------------------------
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
        
        // Each radio gets the same five icons. A new radio needs the same five setter calls to
        // match the others.
        rb_muteBeeper.setIcon(rb);
        rb_muteBeeper.setPressedIcon(rbp);
        rb_muteBeeper.setRolloverIcon(rbr);
        rb_muteBeeper.setRolloverSelectedIcon(rbrs);
        rb_muteBeeper.setSelectedIcon(rbs);
        
        rb_failOverPrimary.setIcon(rb);
        rb_failOverPrimary.setPressedIcon(rbp);
        rb_failOverPrimary.setRolloverIcon(rbr);
        rb_failOverPrimary.setRolloverSelectedIcon(rbrs);
        rb_failOverPrimary.setSelectedIcon(rbs);
        
        rb_failOverSecondary.setIcon(rb);
        rb_failOverSecondary.setPressedIcon(rbp);
        rb_failOverSecondary.setRolloverIcon(rbr);
        rb_failOverSecondary.setRolloverSelectedIcon(rbrs);
        rb_failOverSecondary.setSelectedIcon(rbs);
        
        rb_deassert.setIcon(rb);
        rb_deassert.setPressedIcon(rbp);
        rb_deassert.setRolloverIcon(rbr);
        rb_deassert.setRolloverSelectedIcon(rbrs);
        rb_deassert.setSelectedIcon(rbs);
        
        rb_resetCtlr.setIcon(rb);
        rb_resetCtlr.setPressedIcon(rbp);
        rb_resetCtlr.setRolloverIcon(rbr);
        rb_resetCtlr.setRolloverSelectedIcon(rbrs);
        rb_resetCtlr.setSelectedIcon(rbs);
        
        rb_shutdownCtlr.setIcon(rb);
        rb_shutdownCtlr.setPressedIcon(rbp);
        rb_shutdownCtlr.setRolloverIcon(rbr);
        rb_shutdownCtlr.setRolloverSelectedIcon(rbrs);
        rb_shutdownCtlr.setSelectedIcon(rbs);
        
        rb_downloadFw.setIcon(rb);
        rb_downloadFw.setPressedIcon(rbp);
        rb_downloadFw.setRolloverIcon(rbr);
        rb_downloadFw.setRolloverSelectedIcon(rbrs);
        rb_downloadFw.setSelectedIcon(rbs);
        
        rb_downloadFwBr.setIcon(rb);
        rb_downloadFwBr.setPressedIcon(rbp);
        rb_downloadFwBr.setRolloverIcon(rbr);
        rb_downloadFwBr.setRolloverSelectedIcon(rbrs);
        rb_downloadFwBr.setSelectedIcon(rbs);
        
        rb_downloadNvram.setIcon(rb);
        rb_downloadNvram.setPressedIcon(rbp);
        rb_downloadNvram.setRolloverIcon(rbr);
        rb_downloadNvram.setRolloverSelectedIcon(rbrs);
        rb_downloadNvram.setSelectedIcon(rbs);
        
        rb_uploadNvram.setIcon(rb);
        rb_uploadNvram.setPressedIcon(rbp);
        rb_uploadNvram.setRolloverIcon(rbr);
        rb_uploadNvram.setRolloverSelectedIcon(rbrs);
        rb_uploadNvram.setSelectedIcon(rbs);
        
        rb_saveNvram.setIcon(rb);
        rb_saveNvram.setPressedIcon(rbp);
        rb_saveNvram.setRolloverIcon(rbr);
        rb_saveNvram.setRolloverSelectedIcon(rbrs);
        rb_saveNvram.setSelectedIcon(rbs);
        
        rb_restoreNvram.setIcon(rb);
        rb_restoreNvram.setPressedIcon(rbp);
        rb_restoreNvram.setRolloverIcon(rbr);
        rb_restoreNvram.setRolloverSelectedIcon(rbrs);
        rb_restoreNvram.setSelectedIcon(rbs);
        //end set radio button icons-----------------------------------------------------------------------------------------------

		addAncestorListener(new AncestorListener(){
			// Each time the panel is added to an ancestor, reInitFailOverSelection runs again, so
			// the fail-over rows follow the device's state at that moment. Moves are ignored and
			// removal does nothing.
			public void ancestorAdded(AncestorEvent e) {
				this_ancestorAdded(e);
			}
			public void ancestorMoved(AncestorEvent e) {
			}
			public void ancestorRemoved(AncestorEvent e) {
				this_ancestorRemoved(e);
			}
		});
    }
    
    /**
     * Decides which of the three fail-over rows are visible from the device's redundancy
     * configuration and status. All three are hidden first, so every early return leaves them
     * hidden. In dummy mode it returns before touching them, keeping whatever the dummy branches
     * of btn_apply_actionPerformed last set.
     */
    public void reInitFailOverSelection(){
    	
    	if(parent.dummyMode==true)return ;
    	
    	jPanel9.setVisible(false);
    	jPanel10.setVisible(false);
    	jPanel11.setVisible(false);
    	// A failed refresh is ignored, and the checks below use whatever values the device then
    	// reports.
    	try{
    		parent.device.realDevice.getPeripheralDeviceStatus().refreshData();
    	}
    	catch(Exception ex){
    		
    	}
    	// fail over options only apply to a single-sided redundant configuration
    	if(parent.device.realDevice.getRedundantCfg()==0)return;
    	// The test is true when the low three bits are all set. For example, a configuration of 7
    	// or 15 returns with every row hidden, while 5 gives 5 & 7 = 5 and goes on to the status
    	// check.
    	if((parent.device.realDevice.getRedundantCfg()&7)==7) {return;}
    	// Status 17 or 18 shows both the primary and secondary rows, status 63 shows only the
    	// deassert row, and any other status leaves all three hidden.
    	if( 
    			parent.device.realDevice.getRedundantStatus()==17 ||
    			parent.device.realDevice.getRedundantStatus()==18
    	){
		    jPanel9.setVisible(true);
		   	jPanel10.setVisible(true);
    	}
    	else if(
    			parent.device.realDevice.getRedundantStatus()==63){
		    	jPanel11.setVisible(true);
    	}
    }

	/**
	 * Re-reads every visible text from the frame's current properties, using the same keys as
	 * jbInit. A label added in one of the two places must also be added in the other to be
	 * refreshed when setText is called.
	 */
	public void setText(){
	     groupBox_download.setLabel(parent.getProperty("SysFunDlUl"));
	     groupBox_system.setLabel(parent.getProperty("SysFun")); 
	      
	     rb_muteBeeper.setText(parent.getProperty("SysFunMuteBeep"));
	     rb_failOverPrimary.setText(parent.getProperty("SysFunMsgFailOverPrimary"));
	     rb_failOverSecondary.setText(parent.getProperty("SysFunMsgFailOverSecondary"));
	     rb_deassert.setText(parent.getProperty("SysFunMsgFailOverDeassert"));     
	     rb_resetCtlr.setText(parent.getProperty("SysFunResetCtlr"));
	     rb_shutdownCtlr.setText(parent.getProperty("SysFunShutCtlr"));
	     rb_saveNvram.setText(parent.getProperty("SysFunSaveCfgToDrive"));
	     rb_restoreNvram.setText(parent.getProperty("SysFunLoadCfgFromDrive"));  
	     rb_downloadFw.setText(parent.getProperty("SysFunDlFw"));
	     rb_downloadFwBr.setText(parent.getProperty("SysFunDlFwBr"));  
	     rb_downloadNvram.setText(parent.getProperty("SysFunDlNvram"));  
	     rb_uploadNvram.setText(parent.getProperty("SysFunUlNvram"));  
		 btn_apply.setText(parent.getProperty("ButApply"));
	}

	/**
	 * Called from the ancestor listener registered in jbInit whenever the panel gains an ancestor.
	 */
	void this_ancestorAdded(AncestorEvent e) {
		reInitFailOverSelection();
    }

	/**
	 * Called from the same listener when the panel loses its ancestor; it does nothing.
	 */
	void this_ancestorRemoved(AncestorEvent e) {
		  	
    }

}
