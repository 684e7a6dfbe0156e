/*
 * Builds a Swing tree of database objects from an XML layout file and live query results,
 * appending the nodes under the root of the tree model held by the given KittenDao.
 * retrieveXMLData reads the layout with XStream when tree display is enabled, and makeDisplay
 * walks it in layers: configured schemas, real or placeholder schema names, data holders, rows
 * returned by each data-holder query, first-child groups, and the rows of each first-child query.
 * Queries are built by substituting :schema and :dataHolderId into configured SQL text and run
 * through the fetch helper, so setKittenFetchDatabaseDisplayData must be called before makeDisplay
 * reaches any data holder that has a query.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.database.KittenFetchDatabaseDisplayData;
import com.fenbeto.database.objects.KittenDatabaseDataHolderFirstChildObject;
import com.fenbeto.database.objects.KittenDatabaseDataHolderObject;
import com.fenbeto.database.objects.KittenDatabaseExecutionObject;
import com.fenbeto.database.objects.KittenDatabaseObject;
import com.fenbeto.database.objects.KittenDatabaseSchema;
import com.fenbeto.database.objects.KittenDatabaseSequenceObject;
import com.fenbeto.exceptions.KittenCannotShowDatabaseDisplayException;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Model behind the database tree display; it only adds nodes, and removeDisplay leaves them in
 * place.
 */
public class KittenDatabaseDisplayModel
    implements IKittenDatabaseDisplayModel
{
    /**
     * Static, so it is one logger shared by every instance of this model.
     */
    private static Logger         log                            = Logger
                                                                     .getLogger(KittenDatabaseDisplayModel.class
                                                                         .getName());
    private KittenProperties      kittenProperties;
    /**
     * Supplies the real schema names when a configured schema has no select text.
     */
    private KittenConnectionDao   kittenConnectionDao;
    /**
     * Runs the data-holder and first-child queries; it is set only through the setter, not the
     * constructor.
     */
    private KittenFetchDatabaseDisplayData kittenFetchDatabaseDisplayData;


    /**
     * Keeps the properties and connection access that makeDisplay and retrieveXMLData use later.
     */
    public KittenDatabaseDisplayModel(KittenProperties kittenProperties,
        KittenConnectionDao kittenConnectionDao)
    {
        this.kittenProperties = kittenProperties;
        this.kittenConnectionDao = kittenConnectionDao;
        try
        {
            // Any failure while attaching the file handler is swallowed, so the model is still
            // built and logs only to the logger's other handlers; each new instance adds the
            // handler again to the shared static logger.
            log.addHandler(kittenProperties.getLogFileHandler());
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Builds the whole tree in one pass and throws KittenCannotShowDatabaseDisplayException if the
     * XML cannot be parsed or the schema names cannot be read.
     */
    @Override
    public void makeDisplay(KittenDao kittenDao)
        throws KittenCannotShowDatabaseDisplayException
    {
        KittenDatabaseObject databaseObjects = retrieveXMLData();
        // Nothing to display while tree display is switched off in the properties.
        if (databaseObjects == null) return;
        // The cast requires the DAO's tree model to be a KittenDefaultTreeModel, which provides
        // the fake-schema flag and the display-name registry used below.
        KittenDefaultTreeModel treeModel = (KittenDefaultTreeModel) kittenDao
            .getKittenTreeDao().getKittenTreeModel();
        // schema level
        for (int i = 0; i < databaseObjects.getSchemas().size(); i++)
        {
            KittenDatabaseSchema schema = (KittenDatabaseSchema) databaseObjects
                .getSchemas().get(i);
            // Each configured schema becomes a new last child of the root, so calling makeDisplay
            // twice appends a second copy rather than replacing the first.
            DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(
                schema.getDisplayName().trim());
            treeModel.insertNodeInto(schemaNode, (DefaultMutableTreeNode) treeModel
                .getRoot(), ((DefaultMutableTreeNode) treeModel.getRoot())
                .getChildCount());

            String select = schema.getSelect();
            Object[] schemaSelect = null;
            // Select text that is null, empty or only spaces means the schema names come from the
            // connection instead.
            if (select == null || "".equals(select)
                || KittenUtilities.checkOnlySpaces(select))
            {
                try
                {
                    // A missing connection is expected to surface as a NullPointerException, which
                    // is reported in the same way as an SQL failure.
                    schemaSelect = kittenConnectionDao.getSchemas();
                }
                catch (SQLException sqle)
                {
                    log
                        .warning("Cannot find database schemas..." + sqle);
                    throw new KittenCannotShowDatabaseDisplayException(
                        "Cannot find database schemas..." + sqle);
                }
                catch (NullPointerException sqle)
                {
                    log
                        .warning("Cannot retrieve database display data..."
                            + sqle);
                    throw new KittenCannotShowDatabaseDisplayException(
                        "Cannot retrieve database display data..." + sqle);
                }
            }
            else
            {
                select = select.trim();
            }
            
            // no schemas found: use a generated placeholder name
            if(schemaSelect == null || schemaSelect.length == 0){
                // Reached when no names were found and also whenever the schema has non-blank
                // select text, since that branch leaves schemaSelect null; for the first schema (i
                // = 0) the single name is "Schema 1", and the model is flagged as using an
                // invented name.
                schemaSelect = new Object[1];  
                schemaSelect[0] = "Schema " + (i +1);
                treeModel.setFakeSchemaName(true);
            }
            
            DefaultMutableTreeNode[] schemaSubNodes = null;
            if (schemaSelect != null && schemaSelect.length > 0)
            {
                schemaSubNodes = new DefaultMutableTreeNode[schemaSelect.length];
                for (int j = 0; j < schemaSelect.length; j++)
                {
                    schemaSubNodes[j] = new DefaultMutableTreeNode(
                        schemaSelect[j]);
                    treeModel.insertNodeInto(schemaSubNodes[j],
                        schemaNode, schemaNode.getChildCount());
                }
            }
            else
            {
                schemaSubNodes = new DefaultMutableTreeNode[1];
                schemaSubNodes[0] = new DefaultMutableTreeNode("Schema");
                treeModel.insertNodeInto(schemaSubNodes[0], schemaNode, schemaNode
                    .getChildCount());
            }

            // creating data holders
            if (schemaSelect != null && schemaSelect.length > 0)
            {
                // Every schema name gets its own full copy of the configured data holders, each
                // queried with that name substituted.
                for (int k = 0; k < schemaSubNodes.length; k++)
                {
                    // data holder
                    for (int j = 0; j < schema
                        .getKittenDatabaseDataHolderObjects().size(); j++)
                    {
                        KittenDatabaseDataHolderObject dataHolder = (KittenDatabaseDataHolderObject) schema
                            .getKittenDatabaseDataHolderObjects().get(j);

                        DefaultMutableTreeNode dataHolderNode = new DefaultMutableTreeNode(
                            dataHolder.getDisplayName().trim());
                        // Records the trimmed display name with the "dataHolder" tag in the tree
                        // model.
                        treeModel.addDisplayObject2DisplayName(
                            dataHolder.getDisplayName().trim(),
                            "dataHolder");
                        treeModel.insertNodeInto(dataHolderNode,
                            schemaSubNodes[k], schemaSubNodes[k]
                                .getChildCount());

                        // The node stays childless when there is no usable query: after removing
                        // spaces, text of one character or less, such as " ; ", is skipped.
                        if (dataHolder.getSelect() == null
                            || "".equals(dataHolder.getSelect())
                            || dataHolder.getSelect().replaceAll(" ", "")
                                .length() <= 1) continue;

                        // For a schema named "app$1" the replacement text becomes "app\$1", which
                        // replaceAll writes out as the literal "app$1"; without escaping, "$1"
                        // would be read as a group reference.
                        String selectDataHolder = dataHolder.getSelect()
                            .replaceAll(":schema",
                            // escape $ so it is taken literally by replaceAll
                                schemaSelect[k].toString().replaceAll(
                                    "\\$", "\\\\\\$"));
                        // The link column is 1-based and falls back to the first column when it is
                        // missing or not a number.
                        int linkColumn = 1;
                        try
                        {
                            linkColumn = Integer.parseInt(dataHolder
                                .getLinkColumn());
                        }
                        catch (Exception e)
                        {
                            linkColumn = 1;
                        }
                        // A null result skips this data holder, leaving its node without children.
                        final Object[][] dataHolderNames = kittenFetchDatabaseDisplayData
                            .fetchDisplayObjects(selectDataHolder);
                        if (dataHolderNames == null) continue;
                        // Each result row becomes one node labelled with its first column, and
                        // every row receives its own copy of the first-child groups.
                        for (int l = 0; l < dataHolderNames.length; l++)
                        {
                            // creating display names
                            DefaultMutableTreeNode dataHolderSubNode = new DefaultMutableTreeNode(
                                dataHolderNames[l][0]);
                            treeModel.insertNodeInto(dataHolderSubNode,
                                dataHolderNode, dataHolderNode
                                    .getChildCount());

                            // first child
                            for (int m = 0; m < dataHolder
                                .getKittenDatabaseDataHolderFirstChildObjects()
                                .size(); m++)
                            {
                                // First-child groups are configured per data holder and are tagged
                                // "dataHolderFirstChild" in the same registry.
                                KittenDatabaseDataHolderFirstChildObject firstChild = (KittenDatabaseDataHolderFirstChildObject) dataHolder
                                    .getKittenDatabaseDataHolderFirstChildObjects()
                                    .get(m);
                                DefaultMutableTreeNode firstChildNode = new DefaultMutableTreeNode(
                                    firstChild.getDisplayName().trim());
                                treeModel.addDisplayObject2DisplayName(
                                    firstChild
                                        .getDisplayName().trim(),
                                    "dataHolderFirstChild");
                                treeModel.insertNodeInto(firstChildNode,
                                    dataHolderSubNode, dataHolderSubNode
                                        .getChildCount());
                                if (firstChild.getSelect() == null
                                    || "".equals(firstChild.getSelect())
                                    || firstChild.getSelect().replaceAll(
                                        " ", "").length() <= 1) continue;
                                // With linkColumn 2, column index 1 of the current row supplies
                                // the id; the value is cast to String, so the linked column must
                                // hold a String.
                                String dataHolderName = (String) dataHolderNames[l][linkColumn - 1];
                                dataHolderName = dataHolderName.replaceAll(
                                    "\\$", "\\\\\\$");
                                // :dataHolderId goes through replaceAll and needs the escaped id,
                                // while :schema uses the literal String.replace, so the schema
                                // name is inserted unescaped; afterwards every backslash-dollar
                                // pair left in the query is turned back into a plain dollar.
                                String selectFirstChild = firstChild
                                    .getSelect().replaceAll(
                                        ":dataHolderId", dataHolderName)
                                    .replace(":schema",
                                        schemaSelect[k].toString());
                                
                                // restoring $ sign in the select
                                selectFirstChild = selectFirstChild.replaceAll("\\\\\\$", "\\$");
                                
                                final Object[][] firstChildData = kittenFetchDatabaseDisplayData
                                    .fetchDisplayObjects(selectFirstChild);
                                // A null result leaves this first-child node empty.
                                if(firstChildData == null) continue;

                                for (int o = 0; o < firstChildData.length; o++)
                                { 
                                    // creating display names   
                                    DefaultMutableTreeNode firstChildSubNode;
                                    // The label joins up to the first four columns with spaces,
                                    // stopping at the first null, and takes the column count from
                                    // row 0; for a row {"id", "name", null, "x"} the label is "id
                                    // name" and the fourth column is dropped.
                                    if(1 < firstChildData[0].length && firstChildData[o][1] != null)
                                    { 
                                        if(2 < firstChildData[0].length && firstChildData[o][2] != null)
                                        {
                                            if(3 < firstChildData[0].length && firstChildData[o][3] != null)
                                            {
                                                firstChildSubNode = new DefaultMutableTreeNode(firstChildData[o][0]+" "+firstChildData[o][1]+" "+firstChildData[o][2]+" "+firstChildData[o][3]);
                                            }
                                            else
                                            {
                                                firstChildSubNode = new DefaultMutableTreeNode(firstChildData[o][0]+" "+firstChildData[o][1]+" "+firstChildData[o][2]);
                                            }
                                        }
                                        else
                                        {
                                            firstChildSubNode = new DefaultMutableTreeNode(firstChildData[o][0]+" "+firstChildData[o][1]);
                                        }
                                    }
                                    else 
                                    {
                                        firstChildSubNode = new DefaultMutableTreeNode(firstChildData[o][0]);                                          
                                    }
                                    // Rows are appended in the order the query returned them.
                                    treeModel.insertNodeInto(firstChildSubNode, firstChildNode, firstChildNode
                                    .getChildCount());                                    
                                } 
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Intentionally does nothing: nodes added by makeDisplay stay in the tree model.
     */
    @Override
    public void removeDisplay(KittenDao kittenDao)
    {
        return;
    }


    /**
     * Returns null when tree display is disabled, which makeDisplay treats as nothing to show;
     * otherwise returns the parsed layout or throws.
     */
    private KittenDatabaseObject retrieveXMLData()
        throws KittenCannotShowDatabaseDisplayException
    {
        KittenDatabaseObject databaseObjects = null;
        if (kittenProperties.isShowTree())
        {
            try
            {
                // The aliases map XML element names to the layout classes, so the file must use
                // these element names.
                XStream xstream = new XStream();
                xstream.alias("databaseObject", KittenDatabaseObject.class);
                xstream.alias("schema", KittenDatabaseSchema.class);
                xstream.alias("kittenDatabaseDataHolderObject",
                    KittenDatabaseDataHolderObject.class);
                xstream.alias("kittenDatabaseExecutionObject",
                    KittenDatabaseExecutionObject.class);
                xstream.alias("kittenDatabaseSequenceObject",
                    KittenDatabaseSequenceObject.class);
                xstream.alias("dataHolderFirstChild",
                    KittenDatabaseDataHolderFirstChildObject.class);
                // Implicit collections let repeated child elements fill these list fields
                // directly, without a wrapping element for each list.
                xstream.addImplicitCollection(KittenDatabaseObject.class,
                    "schemas", KittenDatabaseSchema.class);
                xstream
                    .addImplicitCollection(KittenDatabaseSchema.class,
                        "databaseDataHolderObjects",
                        KittenDatabaseDataHolderObject.class);
                xstream
                    .addImplicitCollection(
                        KittenDatabaseDataHolderObject.class,
                        "databaseDataHolderFirstChildObjects",
                        KittenDatabaseDataHolderFirstChildObject.class);
                xstream
                    .addImplicitCollection(KittenDatabaseSchema.class,
                        "databaseExecutionObjects",
                        KittenDatabaseExecutionObject.class);
                xstream
                    .addImplicitCollection(KittenDatabaseSchema.class,
                        "databaseSequenceObjects",
                        KittenDatabaseSequenceObject.class);
                // The file path is read from the properties on each call, so the layout is parsed
                // again every time makeDisplay runs.
                databaseObjects = (KittenDatabaseObject) xstream
                    .fromXML(new File(kittenProperties
                        .getTreeXMLFileName()));
            }
            catch (Exception e)
            {
                // Any failure, including a missing file or an unknown element, is logged and
                // rethrown as the display exception with the cause's text.
                log.warning("Could not parse tree XML..." + e);
                throw new KittenCannotShowDatabaseDisplayException(
                    "Could not parse tree XML..." + e);
            }
        }
        return databaseObjects;
    }


    /**
     * Must be called before makeDisplay reaches a data holder with a usable query, because that is
     * where this helper is first dereferenced.
     */
    public void setKittenFetchDatabaseDisplayData(
        KittenFetchDatabaseDisplayData kittenFetchDatabaseDisplayData)
    {
        this.kittenFetchDatabaseDisplayData = kittenFetchDatabaseDisplayData;
    }
}
