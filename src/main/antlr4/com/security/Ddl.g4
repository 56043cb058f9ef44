/*
 * Column type definitions of complex (nested) columns, as Hive, Databricks and BigQuery report
 * them, e.g.
 *   struct<id:int,name:varchar(20) comment 'the name',tags:array<string>>
 *   STRUCT<amount NUMERIC(10, 2) NOT NULL OPTIONS(description="net amount"), items ARRAY<STRUCT<sku STRING>>>
 * Read by com.security.ColumnDefinitionListener through com.security.DdlBaseListener: the fields of
 * a struct become columns of a sub-table of the column the struct types.
 */
grammar Ddl;

options { caseInsensitive = true; }

statement
    : columnType EOF
    ;

// The type of a column or struct field. Its name is the column's data type; the element types
// of arrays and maps are not (see elementType).
columnType
    : {_input.LA(1) == STRUCT}? datatype '<' table '>'
    | {_input.LA(1) == ARRAY}? datatype '<' elementType '>'
    | {_input.LA(1) == MAP}? datatype '<' ignoredBlock ',' elementType '>'
    | {_input.LA(1) == UNIONTYPE}? datatype '<' ignoredBlock (',' ignoredBlock)* '>'
    | datatype ('(' precision (',' scale)? ')')?
    ;

datatype
    : STRUCT
    | ARRAY
    | MAP
    | UNIONTYPE
    | typeName
    ;

// The first figure is both the length and the precision: varchar(20), decimal(10,2).
precision
    : length
    ;

length
    : INTEGER
    ;

scale
    : INTEGER
    ;

// The fields of a struct.
table
    : field (',' field)*
    ;

field
    : columnName ':'? columnType fieldAttribute*
    ;

fieldAttribute
    : COMMENT tableComment
    | NOT NULL
    | OPTIONS '(' (option (',' option)*)? ')'
    ;

tableComment
    : STRING
    ;

option
    : columnComment
    | identifier '=' (STRING | INTEGER | identifier)
    ;

// description="..."
columnComment
    : DESCRIPTION '=' STRING
    ;

// Array and map elements: a struct here still opens the sub-table of the column.
elementType
    : STRUCT '<' table '>'
    | ARRAY '<' elementType '>'
    | MAP '<' ignoredBlock ',' elementType '>'
    | UNIONTYPE '<' ignoredBlock (',' ignoredBlock)* '>'
    | typeName ('(' INTEGER (',' INTEGER)? ')')?
    ;

// Map keys and union members: read past, nothing in them is kept.
ignoredBlock
    : anyType
    ;

anyType
    : (typeName | STRUCT | ARRAY | MAP | UNIONTYPE) ('(' INTEGER (',' INTEGER)? ')' | '<' anyMember (',' anyMember)* '>')?
    ;

anyMember
    : columnName ':'? anyType
    | anyType
    ;

typeName
    : IDENTIFIER
    | TYPE_PHRASE
    ;

columnName
    : identifier
    ;

identifier
    : IDENTIFIER
    | QUOTED_IDENTIFIER
    | STRUCT
    | ARRAY
    | MAP
    | UNIONTYPE
    | COMMENT
    | NOT
    | NULL
    | OPTIONS
    | DESCRIPTION
    ;

STRUCT      : 'struct';
ARRAY       : 'array';
MAP         : 'map';
UNIONTYPE   : 'uniontype';
COMMENT     : 'comment';
NOT         : 'not';
NULL        : 'null';
OPTIONS     : 'options';
DESCRIPTION : 'description';

// Type names of more than one word: interval day to second, timestamp with local time zone
TYPE_PHRASE
    : 'interval' SPACE INTERVAL_UNIT (SPACE 'to' SPACE INTERVAL_UNIT)?
    | 'timestamp' SPACE 'with' (SPACE 'local')? SPACE 'time' SPACE 'zone'
    ;

INTEGER           : [0-9]+;
IDENTIFIER        : [a-z_] [a-z_0-9$]*;
QUOTED_IDENTIFIER : '`' (~'`' | '``')* '`';
STRING            : '\'' (~['\\] | '\\' .)* '\'' | '"' (~["\\] | '\\' .)* '"';
WS                : SPACE -> skip;

fragment SPACE         : [ \t\r\n]+;
fragment INTERVAL_UNIT : 'year' | 'month' | 'day' | 'hour' | 'minute' | 'second';
