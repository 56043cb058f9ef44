/*
 * Builds a JSON array of column-level lineage for one mapping, with one element for each
 * source-to-target column pair. buildMappingJson loads the mapping through MMMappingUtil, walks
 * each transformation, and pairs each of its input columns with each of its output columns. An
 * input column with no outputs gets a single element with a blank target. Source and target carry
 * system, environment, table and column names, a colon-joined key and colors chosen by entity
 * type, while the technical, business and transformation fields hold constant or blank values. The
 * text is appended by hand, so element layout and escaping are all handled in this code.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;

public class RoleMappingJsonBuilder {
    
    /**
     * Returns the array as a single-line string. For example, one transformation with inputs A and
     * B and outputs X and Y gives four elements, A->X, A->Y, B->X and B->Y, and a mapping with no
     * input columns gives [].
     */
    public static String buildMappingJson(String mappingId) {
        MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
        // The loader flags are set before fillMappings so that they apply while the mapping is
        // read.
        mappingUtil.setGenerateUniqueId(true);
        mappingUtil.setGenerateGUID(true);
        // These are static setters, so the value 5 applies class-wide to MMDBTable, MMDBColumn and
        // MMMappingUtil, not only to this call.
        MMDBTable.setPreserveCount(5);
        MMDBColumn.setPreserveCount(5);
        MMMappingUtil.setPreserveCount(5);
        mappingUtil.setTreatLengthAsPrecision(true);
        // fillMappings runs first so that getMapping can return the loaded mapping for the same
        // id.
        mappingUtil.fillMappings(mappingId);
        MMMapping mapping = mappingUtil.getMapping(mappingId);
        StringBuilder jsonBuilder = new StringBuilder();
        MMMappingTransformationMap transformations = mapping.getTransformations();
        LineageDataService lineageDataService = new LineageDataService();
        // Every element below is appended with a trailing comma; this opening bracket and the
        // fix-up at the end turn that into a valid array.
        jsonBuilder.append('[');
        // Transformations are visited by index in their stored order, which sets the element order
        // of the output.
        for (int transNum = 0; transNum < transformations.size(); ++transNum) {
            MMMappingTransformation mappingTransformation = transformations.get(transNum);
            // Each input column carries its parent table, and through it the environment and
            // system used below.
            ArrayList<MMDBColumn> inputColumns = mappingTransformation.getInputColumns();
            for (int inColNum = 0; inColNum < inputColumns.size(); ++inColNum) {
                MMDBColumn inputColumn = inputColumns.get(inColNum);
                // The output list belongs to the transformation, so every input column of a
                // transformation is paired with the same outputs.
                ArrayList<MMDBColumn> outputColumns = mappingTransformation.getOutputColumns();
                MMDBTable inputTable = inputColumn.getParentTable();
                // A null or empty business entity type is treated as Table. The unescaped value
                // chooses the colors, and the escaped copy goes into the JSON text.
                String inputEntityType = ApplicationUtil.isNullOrEmpty(inputTable.getBusTableEntityType()) ? "Table" : inputTable.getBusTableEntityType();
                MMDBEnvironment inputEnv = inputTable.getParentEnvironment();
                MMDBSystem inputSystem = inputEnv.getParentSystem();
                // The names and the entity type as JSON string text: a quote, backslash or control
                // character in them is escaped, so the result stays valid JSON.
                String inputSystemName = StringEscapeUtils.escapeJson(inputSystem.getSystemName());
                String inputEnvName = StringEscapeUtils.escapeJson(inputEnv.getEnvironmentName());
                String inputTableName = StringEscapeUtils.escapeJson(inputTable.getTableName());
                String inputColumnName = StringEscapeUtils.escapeJson(inputColumn.getColumnName());
                String inputEntityTypeText = StringEscapeUtils.escapeJson(inputEntityType);
                // an input column without targets is written with an empty target column
                if (outputColumns.size() == 0) {
                    // SystemId is appended as the id's own text, without the escaping applied to
                    // the names.
                    jsonBuilder.append("{    \"SourceColumn\": {").append("      \"SystemId\": \"").append(inputSystem.getId()).append("\",");
                    jsonBuilder.append("      \"SystemName\": \"").append(inputSystemName).append("\",");
                    jsonBuilder.append("      \"EnvironmentName\": \"").append(inputEnvName).append("\",");
                    jsonBuilder.append("      \"TableName\": \"").append(inputTableName).append("\",");
                    jsonBuilder.append("      \"TableEntityType\": \"").append(inputEntityTypeText).append("\",");
                    // The color lookups take the table type id and the entity type, for example
                    // Table when none is set.
                    jsonBuilder.append("      \"TableColor\": \"").append(LineageDataService.getTableColor(AMMObjectTypes.SM_TABLE_ID, inputEntityType)).append("\",");
                    jsonBuilder.append("      \"TableFGColor\": \"").append(LineageDataService.getTableFgColor(AMMObjectTypes.SM_TABLE_ID, inputEntityType)).append("\",");
                    jsonBuilder.append("      \"ColumnName\": \"").append(inputColumnName).append("\",");
                    // Key and KeyName hold the same system:env:table:column text, built from
                    // escaped parts, for example SALES:PROD:ORDERS:ID.
                    jsonBuilder.append("      \"Key\": \"").append(inputSystemName).append(':');
                    jsonBuilder.append(inputEnvName).append(':').append(inputTableName).append(':');
                    jsonBuilder.append(inputColumnName);
                    jsonBuilder.append("\",");
                    jsonBuilder.append("      \"KeyName\": \"").append(inputSystemName).append(':');
                    jsonBuilder.append(inputEnvName).append(':');
                    jsonBuilder.append(inputTableName).append(':');
                    jsonBuilder.append(inputColumnName);
                    jsonBuilder.append("\",");
                    // Parent is written only in the source object; the target object has no such
                    // field.
                    jsonBuilder.append("      \"Parent\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TechnicalProperties\": {");
                    // The technical properties are the same for every column, varchar with length
                    // 50 and precision and scale 0, whatever the real column holds.
                    jsonBuilder.append("        \"ColumnDataType\": \"").append("varchar").append("\",");
                    jsonBuilder.append("        \"ColumnPrecision\": \"").append("0").append("\",");
                    jsonBuilder.append("        \"ColumnLength\": \"").append("50").append("\",");
                    jsonBuilder.append("        \"ColumnScale\": \"").append("0").append("\"");
                    jsonBuilder.append("      },").append("      \"BusinessProperties\": {");
                    // The business properties are all blank, and BusinessKeyFlag is always N.
                    jsonBuilder.append("        \"ColumnDefinition\": \"").append("").append("\",");
                    jsonBuilder.append("        \"LogicalColumnName\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnComments\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnClass\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnAlias\": \"").append("").append("\",");
                    jsonBuilder.append("        \"BusinessKeyFlag\": \"").append("N").append("\"");
                    // The target object uses the source's field names, but every value is blank
                    // except the constant technical and business properties.
                    jsonBuilder.append("      }").append("    },    \"TargetColumn\": {");
                    jsonBuilder.append("      \"SystemId\": \"").append("").append("\",");
                    jsonBuilder.append("      \"SystemName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"EnvironmentName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TableName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TableEntityType\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TableColor\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TableFGColor\": \"").append("").append("\",");
                    jsonBuilder.append("      \"ColumnName\": \"").append("").append("\",");
                    // KeyName comes before Key here, the reverse of the source order. JSON readers
                    // look fields up by name, so the order does not affect them.
                    jsonBuilder.append("      \"KeyName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"Key\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TechnicalProperties\": {");
                    jsonBuilder.append("        \"ColumnDataType\": \"").append("varchar").append("\",");
                    jsonBuilder.append("        \"ColumnLength\": \"").append("50").append("\",");
                    jsonBuilder.append("        \"ColumnPrecision\": \"").append("0").append("\",");
                    jsonBuilder.append("        \"ColumnScale\": \"").append("0").append("\"");
                    jsonBuilder.append("      },").append("      \"BusinessProperties\": {");
                    jsonBuilder.append("        \"ColumnDefinition\": \"").append("").append("\",");
                    jsonBuilder.append("        \"LogicalColumnName\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnComments\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnClass\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnAlias\": \"").append("").append("\",");
                    jsonBuilder.append("        \"BusinessKeyFlag\": \"").append("N").append("\"");
                    // The transformation details are blank in every element, including the paired
                    // ones below.
                    jsonBuilder.append("      }    },    \"Transformation\": {");
                    jsonBuilder.append("      \"ProjectName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationVersion\": \"").append("").append("\",");
                    jsonBuilder.append("      \"JobXRef\": \"").append("").append("\",");
                    jsonBuilder.append("      \"BusinessRule\": \"").append("").append("\",");
                    jsonBuilder.append("      \"ExtendedBusinessRule\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TransLookupCondition\": \"").append("").append("\",");
                    jsonBuilder.append("      \"LookupOn\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined1\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined2\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined3\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined4\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined5\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined6\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined7\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined8\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined9\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined10\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingOverviewUserDefined1\": \"").append("").append("\"");
                    // Each element ends with "}," so the next element, or the final bracket
                    // fix-up, can follow it.
                    jsonBuilder.append("    }").append("  },");
                    // continue moves on to the next input column; the pairing loop below only
                    // matters when there are targets.
                    continue;
                }
                // One element for each output column, with the same source block repeated each
                // time.
                for (int outColNum = 0; outColNum < outputColumns.size(); ++outColNum) {
                    MMDBColumn outputColumn = outputColumns.get(outColNum);
                    MMDBTable outputTable = outputColumn.getParentTable();
                    MMDBEnvironment outputEnv = outputTable.getParentEnvironment();
                    MMDBSystem outputSystem = outputEnv.getParentSystem();
                    // The target entity type gets the same Table default as the source.
                    String outputEntityType = ApplicationUtil.isNullOrEmpty(outputTable.getBusTableEntityType()) ? "Table" : outputTable.getBusTableEntityType();
                    String outputSystemName = StringEscapeUtils.escapeJson(outputSystem.getSystemName());
                    String outputEnvName = StringEscapeUtils.escapeJson(outputEnv.getEnvironmentName());
                    String outputTableName = StringEscapeUtils.escapeJson(outputTable.getTableName());
                    String outputColumnName = StringEscapeUtils.escapeJson(outputColumn.getColumnName());
                    // This source block is identical to the one written for an input column
                    // without targets.
                    jsonBuilder.append("{    \"SourceColumn\": {").append("      \"SystemId\": \"").append(inputSystem.getId()).append("\",");
                    jsonBuilder.append("      \"SystemName\": \"").append(inputSystemName).append("\",");
                    jsonBuilder.append("      \"EnvironmentName\": \"").append(inputEnvName).append("\",");
                    jsonBuilder.append("      \"TableName\": \"").append(inputTableName).append("\",");
                    jsonBuilder.append("      \"TableEntityType\": \"").append(inputEntityTypeText).append("\",");
                    jsonBuilder.append("      \"TableColor\": \"").append(LineageDataService.getTableColor(AMMObjectTypes.SM_TABLE_ID, inputEntityType)).append("\",");
                    jsonBuilder.append("      \"TableFGColor\": \"").append(LineageDataService.getTableFgColor(AMMObjectTypes.SM_TABLE_ID, inputEntityType)).append("\",");
                    jsonBuilder.append("      \"ColumnName\": \"").append(inputColumnName).append("\",");
                    jsonBuilder.append("      \"Key\": \"").append(inputSystemName).append(':');
                    jsonBuilder.append(inputEnvName).append(':').append(inputTableName).append(':');
                    jsonBuilder.append(inputColumnName);
                    jsonBuilder.append("\",");
                    jsonBuilder.append("      \"KeyName\": \"").append(inputSystemName).append(':');
                    jsonBuilder.append(inputEnvName).append(':');
                    jsonBuilder.append(inputTableName).append(':');
                    jsonBuilder.append(inputColumnName);
                    jsonBuilder.append("\",");
                    jsonBuilder.append("      \"Parent\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TechnicalProperties\": {");
                    jsonBuilder.append("        \"ColumnDataType\": \"").append("varchar").append("\",");
                    jsonBuilder.append("        \"ColumnPrecision\": \"").append("0").append("\",");
                    jsonBuilder.append("        \"ColumnLength\": \"").append("50").append("\",");
                    jsonBuilder.append("        \"ColumnScale\": \"").append("0").append("\"");
                    jsonBuilder.append("      },").append("      \"BusinessProperties\": {");
                    jsonBuilder.append("        \"ColumnDefinition\": \"").append("").append("\",");
                    jsonBuilder.append("        \"LogicalColumnName\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnComments\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnClass\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnAlias\": \"").append("").append("\",");
                    jsonBuilder.append("        \"BusinessKeyFlag\": \"").append("N").append("\"");
                    jsonBuilder.append("      }").append("    },    \"TargetColumn\": {");
                    // Target values come from the output column's own table, environment and
                    // system.
                    jsonBuilder.append("      \"SystemId\": \"").append(outputSystem.getId()).append("\",");
                    jsonBuilder.append("      \"SystemName\": \"").append(outputSystemName).append("\",");
                    jsonBuilder.append("      \"EnvironmentName\": \"").append(outputEnvName).append("\",");
                    jsonBuilder.append("      \"TableName\": \"").append(outputTableName).append("\",");
                    // The target entity type is escaped inline, while its unescaped value drives
                    // the two color lookups.
                    jsonBuilder.append("      \"TableEntityType\": \"").append(StringEscapeUtils.escapeJson(outputEntityType)).append("\",");
                    jsonBuilder.append("      \"TableColor\": \"").append(LineageDataService.getTableColor(AMMObjectTypes.SM_TABLE_ID, outputEntityType)).append("\",");
                    jsonBuilder.append("      \"TableFGColor\": \"").append(LineageDataService.getTableFgColor(AMMObjectTypes.SM_TABLE_ID, outputEntityType)).append("\",");
                    jsonBuilder.append("      \"ColumnName\": \"").append(outputColumnName).append("\",");
                    // Both target keys join escaped parts with colons, for example
                    // DW:PROD:FACT_ORDERS:ORDER_ID.
                    jsonBuilder.append("      \"KeyName\": \"").append(outputSystemName).append(':').append(outputEnvName).append(':');
                    jsonBuilder.append(outputTableName).append(':').append(outputColumnName);
                    jsonBuilder.append("\",");
                    jsonBuilder.append("      \"Key\": \"").append(outputSystemName).append(':').append(outputEnvName).append(':');
                    jsonBuilder.append(outputTableName).append(':').append(outputColumnName);
                    jsonBuilder.append("\",");
                    jsonBuilder.append("      \"TechnicalProperties\": {");
                    jsonBuilder.append("        \"ColumnDataType\": \"").append("varchar").append("\",");
                    jsonBuilder.append("        \"ColumnLength\": \"").append("50").append("\",");
                    jsonBuilder.append("        \"ColumnPrecision\": \"").append("0").append("\",");
                    jsonBuilder.append("        \"ColumnScale\": \"").append("0").append("\"");
                    jsonBuilder.append("      },").append("      \"BusinessProperties\": {");
                    jsonBuilder.append("        \"ColumnDefinition\": \"").append("").append("\",");
                    jsonBuilder.append("        \"LogicalColumnName\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnComments\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnClass\": \"").append("").append("\",");
                    jsonBuilder.append("        \"ColumnAlias\": \"").append("").append("\",");
                    // Appending the char gives the same closing quote as the string form used
                    // elsewhere.
                    jsonBuilder.append("        \"BusinessKeyFlag\": \"").append("N").append('\"');
                    jsonBuilder.append("      }    },    \"Transformation\": {");
                    jsonBuilder.append("      \"ProjectName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingName\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationVersion\": \"").append("").append("\",");
                    jsonBuilder.append("      \"JobXRef\": \"").append("").append("\",");
                    jsonBuilder.append("      \"BusinessRule\": \"").append("").append("\",");
                    jsonBuilder.append("      \"ExtendedBusinessRule\": \"").append("").append("\",");
                    jsonBuilder.append("      \"TransLookupCondition\": \"").append("").append("\",");
                    jsonBuilder.append("      \"LookupOn\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined1\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined2\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined3\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined4\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined5\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined6\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined7\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined8\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined9\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingSpecificationUserDefined10\": \"").append("").append("\",");
                    jsonBuilder.append("      \"MappingOverviewUserDefined1\": \"").append("").append("\"");
                    // The paired element also ends in "}," and leaves its comma for the fix-up
                    // after the loops.
                    jsonBuilder.append("    }").append("  },");
                }
            }
        }
        // trimToSize only shrinks the buffer's capacity and leaves the text unchanged.
        jsonBuilder.trimToSize();
        // replace the trailing comma with the closing bracket
        if (jsonBuilder.length() > 1) {
            // A length above 1 means at least one element was written, each ending with a comma,
            // so the last character becomes ]. For example, [{...}, becomes [{...}].
            jsonBuilder.setCharAt(jsonBuilder.length() - 1, ']');
        } else {
            // A length of 1 means only the opening bracket was written, so the result is [].
            jsonBuilder.append(']');
        }
        return jsonBuilder.toString();
    }
}
