/*
 * Renders a mapping's transformations as a plain-text grid framed by two rows of asterisks. Each
 * transformation gets one numbered line showing its input columns, its business rule and its
 * output columns, joined by arrows. The overload that takes a whole mapping pulls the four parts
 * from it and delegates to the four-argument form, which does all the formatting.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;

import java.util.ArrayList;
import java.util.Iterator;

public class GridUtil 
{
	public static String toSimpleGrid(
			MMMappingInfo _mappingInfo,
			MMSystemMap _sourceSystems,
			MMSystemMap _targetSystems,
			MMMappingTransformationMap _transformations) 
	{
		StringBuilder sbu = new StringBuilder() ;
		sbu.append("\n* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");	
		MMMappingTransformation transformation = null ;
		
		// Numbering starts at 1 and rises once per transformation, so the second line is prefixed
		// "[2] ".
		int count = 1 ;
		
		for(Iterator<MMMappingTransformation> iterTrans=_transformations.iterator(); iterTrans.hasNext(); )
		{
			sbu.append('\n');
			
			transformation = iterTrans.next() ;
			
			sbu.append('[').append(count).append("] ") ;
					
			ArrayList listInput = transformation.getInputColumns() ; 
			ArrayList listOutput = transformation.getOutputColumns() ;
			
			String bussinessRule = transformation.getBussinessRule() ;
			
			// Each line reads as inputs, " => ", the rule text, " => ", then outputs. An empty
			// transformation map yields just the two asterisk rows separated by a newline.
			MMMappingUtil.printArrayList(listInput,sbu,false,0);
			
			sbu.append(" => ");
			
			sbu.append(bussinessRule);
			
			sbu.append(" => ");
			
			MMMappingUtil.printArrayList(listOutput,sbu,false,0) ;
			
			count += 1 ;
			
			
			
		}//next
		
		//End line!
		sbu.append('\n');
		
		sbu.append("* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");
		
		return sbu.toString();
	}

	public static String toSimpleGrid(MMMapping mapping) 
	{
		return toSimpleGrid(
					mapping.getMappingInfo(),
					mapping.getSourceSystems(),
					mapping.getTargetSystems(),
					mapping.getTransformations()
				) ;
	}

}
