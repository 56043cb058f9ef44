/*
 * Turns the View_Groups element into a ViewGroups holder and appends each View found inside it, in
 * document order, through addView. On close, the holder goes to the object beneath it via
 * setViewGroups.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewGroups {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups", ViewGroups.class );
		digester.addSetProperties( "ERwin/Model/View_Groups" );
		digester.addSetNext( "ERwin/Model/View_Groups", "setViewGroups" );
		
		digester.addObjectCreate( "erwin/Model/View_Groups", ViewGroups.class );
		digester.addSetProperties( "erwin/Model/View_Groups" );
		digester.addSetNext( "erwin/Model/View_Groups", "setViewGroups" );
		
		View.populateDigester(digester);
	}
	
	/**
	 * Never null; empty when no View appears.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	
	public void addView(View view) {
		views.add(view);
	}
	public ArrayList<View> getViews() {
		return views;
	}
}
