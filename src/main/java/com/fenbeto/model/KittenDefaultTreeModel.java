package com.fenbeto.model;

import com.fenbeto.utilities.KittenProperties;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Makes some things for custom kitten tree cell renderer possible.
 */
public class KittenDefaultTreeModel extends DefaultTreeModel{
	/** Keeps a top of a tree.*/
	private DefaultMutableTreeNode top;
	
	/** Maps display objects to the display names used to look up database display features.*/	
	private HashMap displayObject2DisplayName=new HashMap();

	private KittenProperties kittenProperties;
	
	boolean fakeSchemaName=false;

	public boolean isFakeSchemaName() {
		return fakeSchemaName;
	}

	public void setFakeSchemaName(boolean fakeSchemaName) {
		this.fakeSchemaName = fakeSchemaName;
	}

	/**
	 * The root must be a DefaultMutableTreeNode, or the cast below throws ClassCastException.
	 */
	public KittenDefaultTreeModel(KittenProperties kittenProperties,TreeNode top){
		super(top);
		this.kittenProperties=kittenProperties;
		this.top = (DefaultMutableTreeNode)top;
	}

	/** Maps a display object to its display name. Null display objects are ignored.*/
	public void addDisplayObject2DisplayName(String displayObject, String displayName){
		if(displayObject!=null){
			// A repeated display object replaces its earlier name.
			displayObject2DisplayName.put(displayObject, displayName);
		}
	}

	/**
	 * True only if the object maps to a display name and that name's feature list holds an exactly
	 * equal (case-sensitive) feature. Unmapped objects always get false.
	 */
	public boolean displayFeatureAllowed(String displayFeature, String displayObject){
		String key=null;
		boolean featureFound=false;
		
		//look up the display name for this display object
		key=(String)displayObject2DisplayName.get(displayObject);

		if(key!=null){
			String[] displayFeatures=(String[])kittenProperties.getDatabaseDisplayFeatures().get(key);
		
			//check if the feature is listed for this display name
			if(displayFeatures!=null){
				for(int i=0;i<displayFeatures.length;i++){
					if(displayFeatures[i].equals(displayFeature)){
						featureFound=true;
						return featureFound;
					}
				}
			}
		}

		return featureFound;
	}

}
