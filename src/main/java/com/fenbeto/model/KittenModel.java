package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.database.IKittenDatabaseListener;
import com.fenbeto.database.KittenDatabaseExecutionData;
import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.database.KittenExecuteCallableCommand;
import com.fenbeto.database.KittenExecuteImport;
import com.fenbeto.database.KittenExecuteSQLCommand;
import com.fenbeto.exceptions.KittenCannotRunStatementException;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.util.logging.Logger;

import javax.swing.table.TableColumn;

/**
 * This is a central "requests to database" class. 
 */
public class KittenModel implements IKittenModel{
    private static Logger log = Logger.getLogger (KittenModel.class.getName());

    private KittenProperties kittenProperties;
    private KittenConnectionDao kittenConnectionDao;
    private KittenConnectionModel kittenConnectionModel;
    private KittenExecuteImport kittenExecuteImport;
    
    public KittenModel(KittenProperties kittenProperties, KittenConnectionModel kittenConnectionModel){
        this.kittenProperties=kittenProperties;
        this.kittenConnectionModel=kittenConnectionModel;
        kittenConnectionDao=kittenConnectionModel.getKittenConnectionDao();
        
        //add the same handler(s) as application has!
        try{
            // A missing or failing log handler is ignored, so the model still works without one.
            log.addHandler(kittenProperties.getLogFileHandler());
        }
        catch(Exception e){}
    }

    /**
	 * Imports rows from external database into current one using KittenExecuteImport.	
	*/
	public void importRows(KittenImportDao importDao, KittenDao kittenDao){
		kittenExecuteImport = new KittenExecuteImport(kittenProperties, kittenConnectionModel, importDao, kittenDao);
		// The import runs on its own thread. The field keeps only the most recently started
		// import.
		new Thread(kittenExecuteImport).start();
	}


    /**
	 * Executes database statement/commands.
	 * @see #executeStatements(KittenDao kittenDao, boolean moreThanOne, IKittenDatabaseListener databaseListener)
    */
    public void executeDatabaseStatement(KittenDao kittenDao, IKittenDatabaseListener databaseListener) throws KittenCannotRunStatementException{
		executeStatements(kittenDao, false, databaseListener);
    }

	/**
	 * @see #executeStatements(KittenDao kittenDao, boolean moreThanOne, IKittenDatabaseListener databaseListener)
	*/
	public void executeAllDatabaseStatements(KittenDao kittenDao, IKittenDatabaseListener databaseListener) throws KittenCannotRunStatementException{
		executeStatements(kittenDao, true, databaseListener);
    }

    /**
	 * Executes database statement/commands using KittenExecuteSQLCommand or KittenExecuteCallableCommand classes.
	 * 1)	if more than one statement is to be executed, executes all text if callable, otherwise all separated statements
	 * 2)	else the selected statement or the one at the cursor position
	 */
	private void executeStatements(KittenDao kittenDao, boolean moreThanOne, IKittenDatabaseListener databaseListener) throws KittenCannotRunStatementException{
		String[] databaseCommands=null; 
		// The text counts as callable if either the selection or the whole text is callable.
		// Padding ';' and turning newlines into spaces lets the check see separate tokens.
		// Callable text is never split on ';', because its body contains them.
		boolean isCallableStatement=KittenDatabaseHelper.isCallableStatement(kittenDao.getKittenSQLTextDao().getSelectedText()) || 
				KittenDatabaseHelper.isCallableStatement(kittenDao.getKittenSQLTextDao().getAllText().replaceAll(";","; ").replaceAll("\n"," ").replaceAll(System.getProperty("line.separator")," ")
			);

		//get database commands from gui...
		if(moreThanOne){
			//callable or sql statement? if callable cant split statement...
			if(!isCallableStatement){
				//split sql statements by ";" but not those inside single quotes
				databaseCommands=KittenUtilities.splitStringOnCharacter(kittenDao.getKittenSQLTextDao().getAllText(), ';', '\'');
			}
			else databaseCommands=new String[]{ kittenDao.getKittenSQLTextDao().getAllText() };
		}
		else{
			//selected statement or the one at the cursor position
			databaseCommands=getDatabaseCommandArray(kittenDao, isCallableStatement);
		}
		
		//check statements...
		if(checkStatementsAndConnection(kittenDao, databaseCommands, kittenConnectionDao)){

			//run it in separate thread...
			if(isCallableStatement){
				// Runs on a new thread, so this method returns before the statement finishes.
				new Thread(
					new KittenExecuteCallableCommand(
						new KittenDatabaseExecutionData(kittenProperties, kittenDao, kittenConnectionDao, databaseCommands), databaseListener
					)
				).start();
			}
			else {
				new Thread(
					new KittenExecuteSQLCommand(
						new KittenDatabaseExecutionData(kittenProperties, kittenDao, kittenConnectionDao, databaseCommands), databaseListener
					)
				).start();
			}
		}
	}

	/**
	 * Returns the statement to execute: the selected text or, if nothing is selected, the statement
	 * at the cursor position. For callable statements newlines are replaced by spaces.
	 */
	public String[] getDatabaseCommandArray(KittenDao kittenDao, boolean isCallableStatement) {
		String databaseCommand=null;
		String selectedText=kittenDao.getKittenSQLTextDao().getSelectedText();
		String allText=kittenDao.getKittenSQLTextDao().getAllText();
		String[] databaseCommands=null;
		int initPosition=kittenDao.getKittenSQLTextDao().getInitPosition();

		// Whitespace handling for callable text differs from the check above: only '\n' is
		// replaced here.
		//callable or sql statement? and selected text exists?
		if(isCallableStatement){
			log.finest("Callable statement selected");
			
			if(selectedText!=null && !selectedText.equals("")) {
				databaseCommand=selectedText.replaceAll(";","; ").replaceAll("\n"," ");					
			}
			else {
				databaseCommand=allText.replaceAll(";","; ").replaceAll("\n"," ");
			}
		}
		else {
			log.finest("SQL statement selected");

			//selected text?
			if(selectedText!=null && !selectedText.equals("")){
			    //selected text contains a ";" after its first character
			    if(selectedText.lastIndexOf(";")<selectedText.length() && selectedText.lastIndexOf(";")>0){
			        // The statement is the text before the last ';': "select 1;\n" gives "select 1".
			        databaseCommand=selectedText.substring(0, selectedText.lastIndexOf(";"));
			    }
			    //nothing special about selected text, no string matching...
			    else{
					databaseCommand=selectedText;
				}
			}
			//get statement from cursor position
			else {
				
				try{
					// 
					// select that between "last ;" before cursor and "first ;" after cursor 
					//(or just cursor if cursor is before any ; until end of text is reached
					// 
					int startPosition = allText.lastIndexOf(";", initPosition);
					int endPosition = allText.indexOf(";", initPosition);
					
					//in some cases (for example sql statement ends like this "where id=2" without ; 
					//at the end so go back to character to which this statement extends - which is a ; for
					//next statement! which is (by logic) previous SQL statement ending character.
					if(endPosition==-1){
					    //just go back one character to "escape" ";" of next statement!
					    //because if ";" is first character it gets selected so we just go backwards and then 
					    //forwards till next ";"
					    initPosition--; 
					    // No ';' follows the cursor, so the search restarts just behind it to
					    // find the ';' the statement runs up to.
					    endPosition = allText.indexOf(";", initPosition-1);
					}
					
					//if first character of this statement or first statement in text is ";"
					if(startPosition==endPosition) startPosition=allText.lastIndexOf(";", initPosition-1);
					
					//if this is first statement...
					if(startPosition==-1){
						// The first statement starts at 0. Otherwise the leading ';' is
						// skipped.
						startPosition=0;
					}					

					//if there is a ";" skip over it when selecting... 
					else{
						startPosition++;
					}

					// The last statement may end without ";": it then runs to the end of the
					// text, unless only blanks are left there.
					if(endPosition==-1 && !KittenUtilities.checkOnlySpaces(allText.substring(startPosition))){
						endPosition=allText.length();
					}

					// Bad indexes, such as an end of -1 where only blanks follow the last ";",
					// throw StringIndexOutOfBoundsException, which is caught. databaseCommand
					// then stays null and is rejected later as "No statement selected!".
					databaseCommand=allText.substring(startPosition, endPosition);						
				}
				//go to next if that happens
				catch(StringIndexOutOfBoundsException e){}
			}
		}
		
		//
		//set to array...
		//
		databaseCommands=new String[]{ databaseCommand };
		
		// Always one element, which may be null.
		return databaseCommands;
	}

    /**
	 * Searches for text in result set table.
	*/
	public void searchInResultSet(KittenDao kittenDao){
		//set colors if matching expression 
		String forWhat=kittenDao.getSearchString();
		
		// A null or empty search string leaves the table untouched.
		if(forWhat!=null && !forWhat.equals("")){
			KittenDefaultTableModel tm=kittenDao.getKittenResultDao().getTableModel();
			
			if(tm!=null){
						
				KittenTableCellColorRendererModel renderer=new KittenTableCellColorRendererModel(kittenDao);
				
				//set the render to all columns except the last
				for(int i=0;i<tm.getColumnCount()-1;i++){
					// The last column gets no highlighting renderer.
					TableColumn col=kittenDao.getKittenResultDao().getKittenTableColumnModel().getColumn(i);
					col.setCellRenderer(renderer);
				}
		
				//set the table model again
				kittenDao.getKittenResultDao().setTableModel(tm, true);
		
				//set number of matches found
				kittenDao.setCounts(new KittenCountMatchesModel(kittenDao).count(kittenDao.getKittenResultDao().getTableModel(), kittenDao.getSearchString(), kittenDao.isCaseSensitive(), !kittenDao.isMatchRegex()));
			}
		}
	}

    /**
	 * Checks statements if there is a connection and boht are in order to execute.
	*/
	private boolean checkStatementsAndConnection(KittenDao kittenDao, String[] statements, KittenConnectionDao kittenConnectionDao) throws KittenCannotRunStatementException{
		boolean result=false;		
		
		// Only the first command is checked, and a missing statement is reported before a missing
		// connection. This never returns false: it returns true or throws.
		if(statements[0]!=null){
			if(kittenConnectionDao.getConnection()!=null){
					result=true;
			}
			else{
				throw new KittenCannotRunStatementException("No database connection!");
			}
		}
		else{
			throw new KittenCannotRunStatementException("No statement selected!");			
		}

		return result;
	}

    /**
	 * Creates a "select/insert/update/delete" statement in central sql window.
	*/
	public void createDropSQLStatement(DropTargetDropEvent dropTargetEvent, KittenDao kittenDao){
		DataFlavor	flavors[];
		Transferable tr=null;
		String dropSQLText=null;
		boolean dropAtCursorLocation=false;
		String where="";
		
		try{
			tr=dropTargetEvent.getTransferable();
			flavors=tr.getTransferDataFlavors();

			//should include where clause?
			if(kittenDao.isDropStatementIncludeWhere()) where="\nwhere ";
					
			for(int i=0; i<flavors.length; i++){
				if(tr.isDataFlavorSupported(flavors[i])){
					// Every supported String flavor overwrites dropSQLText, so the last one wins.
							
					if(tr.getTransferData(flavors[i]) instanceof String){
					    //
					    //data containing the marker "!@#DO_NOT_ADD_TEXT" is dropped as is (without the marker)
					    //
						if((((String)tr.getTransferData(flavors[i])).indexOf("!@#DO_NOT_ADD_TEXT"))<0){
						
							//select
							if(kittenDao.isDropStatementSelect()){
								// Existing editor text is kept and the new statement is added on a
								// new line. The first enabled drop option wins.
								if(
									kittenDao.getKittenSQLTextDao().getAllText()!=null && 
									!"".equals(kittenDao.getKittenSQLTextDao().getAllText())
								) dropSQLText=kittenDao.getKittenSQLTextDao().getAllText()+"\n"+"select * from "+tr.getTransferData(flavors[i])+where+";"; 
								else dropSQLText="select * from "+tr.getTransferData(flavors[i])+where+";";
							}
							
							//inserts
							else if(kittenDao.isDropStatementInsert()){
								if(
									kittenDao.getKittenSQLTextDao().getAllText()!=null && 
									!"".equals(kittenDao.getKittenSQLTextDao().getAllText())
								) dropSQLText=kittenDao.getKittenSQLTextDao().getAllText()+"\n"+"insert into "+tr.getTransferData(flavors[i])+"() values()"+";"; 
								else dropSQLText="insert into "+tr.getTransferData(flavors[i])+"() values()"+";";
							}
							
							//updates
							else if(kittenDao.isDropStatementUpdate()){
								if(
									kittenDao.getKittenSQLTextDao().getAllText()!=null && 
									!"".equals(kittenDao.getKittenSQLTextDao().getAllText())
								) dropSQLText=kittenDao.getKittenSQLTextDao().getAllText()+"\n"+"update "+tr.getTransferData(flavors[i])+"\nset "+where+";"; 
								else dropSQLText="update "+tr.getTransferData(flavors[i])+"\nset "+where+";";
							}
							
							//deletes
							else if(kittenDao.isDropStatementDelete()){
								if(
									kittenDao.getKittenSQLTextDao().getAllText()!=null && 
									!"".equals 
									(kittenDao.getKittenSQLTextDao().getAllText())
								) dropSQLText=kittenDao.getKittenSQLTextDao().getAllText()+"\n"+"delete from "+tr.getTransferData(flavors[i])+where+";"; 
								else dropSQLText="delete from "+tr.getTransferData(flavors[i])+where+";";
							}
	
							//only dataholder
							else if(kittenDao.isDropStatementOnlyDataholder()){
								// Only-dataholder mode inserts the bare name at the cursor instead
								// of building a statement.
								dropSQLText=(String)tr.getTransferData(flavors[i]);
								dropAtCursorLocation=true;
							}	
						}
						//construct dropSQLText to be dropped at current cursor point...
						else{
							dropSQLText=(String)tr.getTransferData(flavors[i]);
							// Only the first marker is removed.
							dropSQLText=dropSQLText.replaceFirst("!@#DO_NOT_ADD_TEXT","");
							dropAtCursorLocation=true;
						}
					}
				}
			}
		
			// These are set even if nothing matched, which leaves null text and no cursor insert.
			kittenDao.getKittenDropSQLTextDao().setDropAtCursorLocation(dropAtCursorLocation);
			kittenDao.getKittenDropSQLTextDao().setDropSQLText(dropSQLText);
		}
		catch(Exception e){
			log.warning("Could not perform drop..."+e);
			// Any failure while reading the transfer rejects the whole drop.
			dropTargetEvent.rejectDrop();
		}
	}
    
    /**
	 * Fetches the next set of data (100 rows) into the result table.
	*/
	public void showNextDataSet(KittenDao kittenDao){
	    // getTableModel returns a KittenDefaultTableModel, so this check only screens out null.
	    if(kittenDao.getKittenResultDao().getTableModel() instanceof KittenDefaultTableModel){
	       	kittenDao.getKittenResultDao().getTableModel().setNextDataSet();
	    }
	}
    
    /**
	 * Fetches all data from the result set into the result table.
	*/
	public void showWholeDataSet(KittenDao kittenDao){
	    if(kittenDao.getKittenResultDao().getTableModel() instanceof KittenDefaultTableModel){
	   	    kittenDao.getKittenResultDao().getTableModel().setWholeDataSet();
	    }
	}

    public KittenConnectionDao getKittenConnectionDao() {
        return kittenConnectionDao;
    }

    public KittenExecuteImport getKittenExecuteImport() {
        return kittenExecuteImport;
    }

}
