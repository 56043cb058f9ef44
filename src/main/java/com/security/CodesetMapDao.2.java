package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Reads, edits and deletes codeset maps and their mapping specifications through the database.
public class CodesetMapDao {

    private static final Logger logger = LogManager.getLogger(CodesetMapDao.class);
    private UserDetails userDetails;

    /**
     * Loads the map header for a map id and category. mapId is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException; a null mapId queries with id 0. Returns null
     * when no row matches. When several rows match, each row overwrites the previous one, so the
     * last row wins.
     */
    public final CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) {
        try {
            String csmMapVersoin_d = null;
            String createdDate = null;
            String modifiedDate = null;
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int csmID = 0;
            if (mapId != null) {
                csmID = Integer.parseInt(mapId);
            }
            CodesetMapVO csmvo = null;

            try {
                String CSM_MAP_NAME_d;
                String CSM_MAP_DESC;
                Timestamp DATE_CREATED;
                String CREATED_BY;
                Timestamp DATE_LAST_MODIFIED;
                String MODIFIED_BY;
                String CSM_MAP_CHANGED_DESC;
                String CSM_MAP_STATUS;
                String CSM_MAP_VERSION;
                String CSM_MAP_VERSION_LABLE;
                String CSM_MAP_PUBLISH_FLAG;
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlscsmmid");
                pstmt.setInt(1,csmID);
                pstmt.setInt(2,categoryId);
                rs = pstmt.executeQuery();

                while (rs.next()) {
                    csmvo = new CodesetMapVO();
                    CSM_MAP_NAME_d = rs.getString("CSM_MAP_NAME");
                    CSM_MAP_DESC = rs.getString("CSM_MAP_DESC");
                    DATE_CREATED = rs.getTimestamp("DATE_CREATED");
                    createdDate = DateFormatUtil.getFormattedDateFromTimestamp(DATE_CREATED);
                    CREATED_BY = rs.getString("CREATED_BY");
                    DATE_LAST_MODIFIED = rs.getTimestamp("DATE_LAST_MODIFIED");
                    modifiedDate = DateFormatUtil.getFormattedDateFromTimestamp(DATE_LAST_MODIFIED);
                    MODIFIED_BY = rs.getString("MODIFIED_BY");
                    CSM_MAP_STATUS = rs.getString("CSM_MAP_STATUS");
                    CSM_MAP_VERSION = rs.getString("CSM_MAP_VERSION");
                    csmMapVersoin_d = CSM_MAP_VERSION;
                    CSM_MAP_VERSION_LABLE = rs.getString("CSM_MAP_VERSION_LABLE");
                    CSM_MAP_CHANGED_DESC = rs.getString("CSM_MAP_CHANGED_DESC");
                    CSM_MAP_PUBLISH_FLAG = rs.getString("CSM_MAP_PUBLISH_FLAG");

                    csmvo.setMapName(CSM_MAP_NAME_d);
                    csmvo.setMapVersion(csmMapVersoin_d);

                    csmvo.setDescription(CSM_MAP_DESC);
                    csmvo.setCreateBy(CREATED_BY);

                    csmvo.setCreatedDate(createdDate);

                    csmvo.setLastModifiedBy(MODIFIED_BY);

                    csmvo.setLastModifiedDate(modifiedDate);
                    csmvo.setVersionLabel(CSM_MAP_VERSION_LABLE);
                    csmvo.setChangedDesc(CSM_MAP_CHANGED_DESC);
                    csmvo.setStatus(CSM_MAP_STATUS);

                    csmvo.setPublishFlag(CSM_MAP_PUBLISH_FLAG);

                    // For every matched row, this makes a second lookup through getCsmMapDetails
                    // to copy the source and target codeset and system-environment values. A null
                    // result there would throw NullPointerException.
                    CodesetMapVO temMapVO = getCsmMapDetails(mapId);
                    // set source code set value
                    csmvo.setCsmSourceCodeset(temMapVO.getCsmSourceCodeset());
                    // set source system code set value
                    csmvo.setCsmSourceSystemEnv(temMapVO.getCsmSourceSystemEnv());
                    // set target code set value
                    csmvo.setCsmTargetCodeset(temMapVO.getCsmTargetCodeset());
                    // set target system code set value
                    csmvo.setCsmTargetSystemEnv(temMapVO.getCsmTargetSystemEnv());

                }
            } catch (SQLException e) {
                // The mapId is stripped of CR/LF before it is logged, which keeps log lines from
                // being split. The exception message itself carries the raw value.
                logger.error("Exception Occured in getCodesetMapDetails method " + ApplicationUtil.replaceCLRFString(mapId), e);
                throw new DaoException("Exception Occured in getCodesetMapDetails method,for mapId: " + mapId);
            } finally {
                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return csmvo;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    /**
     * Renames a map and updates its description and modifier, then carries the new name into the
     * archive and publish-history rows. It looks up the current record first because those
     * follow-up updates match on the old name and category. A missing map fails with
     * RuntimeException before any write happens.
     */
    private boolean editCodesetMap(CodesetMapVO codesetMapVO) {
        try {
            String mapName = null;
            String mapDesciption = null;
            String lastModifiedBy = null;
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            String csm_Map_Id = codesetMapVO.getMapId();
            int csm_Map_ID = 0;
            CodesetMapVO codesetMapVO_temp = getCodesetMapDetails(csm_Map_Id,codesetMapVO.getCategoryId());
            if (codesetMapVO_temp == null) {
                throw new RuntimeException("Invalid mapVo");
            }
            mapName = codesetMapVO.getMapName();
            mapDesciption = codesetMapVO.getDescription();
            lastModifiedBy = codesetMapVO.getLastModifiedBy();
            CommonDao commonDao = new CommonDao();
            // A single database timestamp is used for both the map row and the history row, so
            // they record the same modification time.
            Timestamp sysDate = commonDao.getDateTime();

            if (csm_Map_Id != null)

            {
                csm_Map_ID = Integer.parseInt(csm_Map_Id);
            }
            try {
                conn = ADSConnectionPool.getConnection();
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapdtlswhrcsmmid");
                pstmt.setString(1, mapName);
                pstmt.setString(2, mapDesciption);
                pstmt.setTimestamp(3, sysDate);
                pstmt.setString(4, lastModifiedBy);
                pstmt.setInt(5, csm_Map_ID);
                // The row count of this main update is checked only after the archive and history
                // updates have already run. Those updates therefore execute even when no map row
                // was changed, and the method then returns false.
                int row = pstmt.executeUpdate();
                // The statement is released before pstmt is reassigned. The finally block closes
                // only the last one, the history statement.
                ADSConnectionPool.release(pstmt);

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapnameofarchives");
                pstmt.setString(1, mapName);
                pstmt.setString(2, codesetMapVO_temp.getMapName());
                pstmt.setInt(3, codesetMapVO.getCategoryId());
                pstmt.executeUpdate();
                ADSConnectionPool.release(pstmt);

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmpublishhistory");
                pstmt.setString(1, mapName);
                pstmt.setString(2, lastModifiedBy);
                pstmt.setTimestamp(3, sysDate);
                pstmt.setString(4, codesetMapVO_temp.getMapName());
                pstmt.setInt(5, codesetMapVO.getCategoryId());
                pstmt.executeUpdate();

                if (row <= 0) {
                    return false;
                }

            } catch (SQLException e) {
                logger.error("Exception Occured in editCodesetMap ", e);
                throw new DaoException("Exception Occured in editCodesetMap method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }

            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }

    /**
     * Inserts one mapping-specification row per index. All four lists are read at the same index
     * up to csmMapSeqIdList.size(), so the other lists must be at least that long or get throws
     * IndexOutOfBoundsException. A value of -1 marks a missing source or target code. Each insert
     * runs on its own, so rows written before a failure stay written.
     */
    public static boolean saveCodesetMappings(List<Integer> sourceCodeIdList, List<Integer> targetCodeIdList, List<Integer> csmMapSeqIdList, List<Integer> chkBxList,
                                               String mapId) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int size = csmMapSeqIdList.size();

            // These lookups only load the query texts; their results are discarded, and each loop
            // iteration prepares its statement again by key.
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
            SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
            try {
                conn = ADSConnectionPool.getConnection();

                for (int i = 0; i < size; i++) {
                    // Only a target code present: the insert takes the target id. The last flag is
                    // always "N" for new rows, and the checkbox value 0 maps to "N" while any
                    // other value maps to "Y".
                    if ((sourceCodeIdList.get(i) == -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, targetCodeIdList.get(i));
                        pstmt.setInt(3, csmMapSeqIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(4, "N");
                        } else {
                            pstmt.setString(4, "Y");
                        }

                        pstmt.setString(5, "N");
                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) == -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, sourceCodeIdList.get(i));
                        pstmt.setInt(3, csmMapSeqIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(4, "N");
                        } else {
                            pstmt.setString(4, "Y");
                        }
                        pstmt.setString(5, "N");

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
                        pstmt.setString(1, mapId);
                        pstmt.setInt(2, sourceCodeIdList.get(i));
                        pstmt.setInt(3, targetCodeIdList.get(i));
                        pstmt.setInt(4, csmMapSeqIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(5, "N");
                        } else {
                            pstmt.setString(5, "Y");
                        }
                        pstmt.setString(6, "N");
                    }
                    // When both source and target are -1, no branch assigns pstmt. It still holds
                    // the statement from the previous iteration, already released, or null on the
                    // first row, so this call runs against that stale or null statement.
                    pstmt.executeUpdate();
                    // Releasing per row keeps open statements to one at a time. The finally block
                    // releases whichever statement was assigned last.
                    ADSConnectionPool.release(pstmt);

                }

            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in saveCodesetMappings method " + mapId), e);
                throw new DaoException("Exception Occured in saveCodesetMappings method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Updates existing specification rows by sequence id, using the same index-aligned lists and
     * -1 convention as saveCodesetMappings. Unlike that method, the mapId is used only in error
     * messages, and the update statement keys on the sequence id alone.
     */
    public static boolean updateCodesetMappings(List<Integer> sourceCodeIdList, List<Integer> targetCodeIdList, List<Integer> csmMapSeqIdList, List<Integer> chkBxList,
                                                String mapId) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int size = csmMapSeqIdList.size();

            try {
                conn = ADSConnectionPool.getConnection();

                for (int i = 0; i < size; i++) {
                    // Only a target id is given: this updates the target code and the active flag.
                    // Checkbox 0 maps to "N", anything else to "Y".
                    if ((sourceCodeIdList.get(i) == -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflgwhrseqid");

                        pstmt.setInt(1, targetCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(2, "N");
                        } else {
                            pstmt.setString(2, "Y");
                        }
                        pstmt.setInt(3, csmMapSeqIdList.get(i));

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) == -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspeccodeidwhrseqid");

                        pstmt.setInt(1, sourceCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(2, "N");
                        } else {
                            pstmt.setString(2, "Y");
                        }
                        pstmt.setInt(3, csmMapSeqIdList.get(i));

                    } else if ((sourceCodeIdList.get(i) != -1) && (targetCodeIdList.get(i) != -1)) {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecsourcetgtcodeids");

                        pstmt.setInt(1, sourceCodeIdList.get(i));
                        pstmt.setInt(2, targetCodeIdList.get(i));
                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(3, "N");
                        } else {
                            pstmt.setString(3, "Y");
                        }
                        pstmt.setInt(4, csmMapSeqIdList.get(i));

                    } else {
                        pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflagwhrseqid");

                        if (chkBxList.get(i) == 0) {
                            pstmt.setString(1, "N");
                        } else {
                            pstmt.setString(1, "Y");
                        }
                        pstmt.setInt(2, csmMapSeqIdList.get(i));
                    }
                    pstmt.executeUpdate();
                    ADSConnectionPool.release(pstmt);

                }

            } catch (Exception e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured in updateCodesetMappings method" + mapId), e);
                throw new DaoException("Exception Occured in updateCodesetMappings method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return true;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns every specification row for a map as CodesetMappingSpecVo objects; the list is empty
     * when none match. A null mapId queries with id 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public static List getAllMappingSpecifications(String mapId) {
        try {
            List list = new ArrayList();
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int csmID = 0;

            if (mapId != null) {
                csmID = Integer.parseInt(mapId);
            }

            try {
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec");
                pstmt.setInt(1, csmID);
                rs = pstmt.executeQuery();

                while (rs.next()) {
                    CodesetMappingSpecVo codesetMappingSpecVo = new CodesetMappingSpecVo();
                    codesetMappingSpecVo.setMapId(mapId);
                    codesetMappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
                    codesetMappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                    codesetMappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
                    codesetMappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
                    codesetMappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                    codesetMappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                    codesetMappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
                    codesetMappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                    codesetMappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
                    codesetMappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
                    codesetMappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
                    codesetMappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
                    codesetMappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
                    codesetMappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
                    codesetMappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
                    codesetMappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
                    // A flag of "Y" becomes "1" and "N" becomes "0". Any other value, including
                    // null, leaves the VO's flag unset.
                    if ("Y".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
                        codesetMappingSpecVo.setPublishFlag("1");
                    } else if ("N".equals(rs.getString("CSM_MAP_PUBLISH_FLAG"))) {
                        codesetMappingSpecVo.setPublishFlag("0");
                    }
                    if ("Y".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
                        codesetMappingSpecVo.setDeleteFlag("1");
                    } else if ("N".equals(rs.getString("CSM_MAP_DELETE_FLAG"))) {
                        codesetMappingSpecVo.setDeleteFlag("0");
                    }
                    codesetMappingSpecVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
                    // to get created by
                    if (!"null".equals(rs.getString("CSM_MAP_CREATEDBY")) && rs.getString("CSM_MAP_CREATEDBY") != null) {
                        codesetMappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                    } else {
                        codesetMappingSpecVo.setCreatedBy("");
                    }
                    // to get created date
                    if (!"null".equals(rs.getString("CSM_MAP_CREATED_DATE")) && rs.getString("CSM_MAP_CREATED_DATE") != null) {
                        codesetMappingSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
                    } else {
                        codesetMappingSpecVo.setCreatedDate("");
                    }
                    // to get modified by
                    if (!"null".equals(rs.getString("CSM_MAP_MODIFIEDBY")) && rs.getString("CSM_MAP_MODIFIEDBY") != null) {
                        codesetMappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                    } else {
                        codesetMappingSpecVo.setModifiedBy("");
                    }
                    // to get modified Date
                    if (!"null".equals(rs.getString("CSM_MAP_MODIFIED_DATE")) && rs.getString("CSM_MAP_MODIFIED_DATE") != null) {
                        codesetMappingSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));
                    } else {
                        codesetMappingSpecVo.setModifiedDate("");
                    }

                    list.add(codesetMappingSpecVo);
                }
            } catch (SQLException e) {
                logger.error("Exception Occured in getAllMappingSpecifications method " + ApplicationUtil.replaceCLRFString(mapId), e);
                throw new DaoException("Exception Occured in getAllMappingSpecifications method,for mapId: " + mapId);
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }

            return list;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the largest specification sequence id, or 0 when the query returns no row. If the
     * column is SQL NULL, getInt also yields 0. Callers deriving a next id from this value race
     * with any concurrent inserts.
     */
    public static int getMaxSeqIdForCodesetMapSpecification() {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int maxSeqId = 0;
            try {
                conn = ADSConnectionPool.getConnection();

                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.sltmaxseqidcsmmapspec");

                rs = pstmt.executeQuery();

                if (rs.next()) {
                    maxSeqId = rs.getInt("CSM_MAP_SEQUENCE_ID");
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during getMaxSeqIdForCodesetMapSpecification method", e);
                throw new DaoException("Exception Occured in getMaxSeqIdForCodesetMapSpecification method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return maxSeqId;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Deletes specification rows by sequence id, one statement each. Returns true if at least one
     * row was removed. An empty list returns false and runs no deletes. A failure part way leaves
     * the earlier deletes applied.
     */
    public static boolean deleteCodesetMappingSpec(List<Integer> seqIDList) {
        try {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            boolean flag = false;
            try {
                conn = ADSConnectionPool.getConnection();

                SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");

                for (int i = 0; i < seqIDList.size(); i++) {
                    pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");
                    pstmt.setInt(1, seqIDList.get(i));
                    int row = pstmt.executeUpdate();
                    if (row != 0) {
                        flag = true;
                    }
                    ADSConnectionPool.release(pstmt);
                }

            } catch (SQLException e) {
                logger.error("Exception Occured during deleteCodesetMappingSpec method", e);
                throw new DaoException("Exception Occured in deleteCodesetMappingSpec method");
            } finally {

                ADSConnectionPool.release(rs, pstmt, conn);
            }
            return flag;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds an Excel workbook of one map's specification rows. It uses the passive-map query when
     * activeFlag is "true" or passiveflag is "Y", both compared ignoring case, and the plain
     * export query otherwise. On any exception it logs and returns an empty XSSFWorkbook rather
     * than throwing, so callers cannot tell a failure from a map with no rows.
     */
    public static Workbook exportCodeSetMapToExcel(String mapId, String activeFlag, String passiveflag) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            conn = ADSConnectionPool.getConnection();
            if ("true".equalsIgnoreCase(activeFlag) || "Y".equalsIgnoreCase(passiveflag)) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspecpassivemap");
                pstmt.setString(1, mapId);
            } else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec");
                pstmt.setString(1, mapId);
            }
            // Fetches 1000 rows per round trip so large maps are streamed instead of pulled in one
            // driver batch.
            pstmt.setFetchSize(1000);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                CodesetMappingSpecVo codesetMappingSpecVo = new CodesetMappingSpecVo();

                // Source and target name columns are trimmed here, so a null value in any trimmed
                // column throws NullPointerException, and the catch turns the whole export into an
                // empty workbook. The source category, codeset, description, name and value
                // columns are not trimmed and pass null through.
                codesetMappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME").trim());
                codesetMappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME").trim());
                codesetMappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                codesetMappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));

                codesetMappingSpecVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));

                codesetMappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                codesetMappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                codesetMappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                codesetMappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME").trim());
                codesetMappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE").trim());
                codesetMappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC").trim());
                codesetMappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME").trim());
                codesetMappingSpecVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VER").trim());
                codesetMappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME").trim());
                codesetMappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME").trim());
                codesetMappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME").trim());

                codesetMappingSpecVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
                codesetMappingSpecVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
                codesetMappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                codesetMappingSpecVo.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_CREATED_DATE")));
                codesetMappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                codesetMappingSpecVo.setModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("CSM_MAP_MODIFIED_DATE")));

                list.add(codesetMappingSpecVo);

            }

            CodeMappingsExcelHandler codeMappingsExcelHandler = new CodeMappingsExcelHandler();
            return codeMappingsExcelHandler.exportCodesetMappings(list);

        } catch (Exception e) {
            logger.error("Exception Occured during exportCodeSetMapToExcel method,for mapId: " + ApplicationUtil.replaceCLRFString(mapId), e);

            // The connection is still released by the finally block even though this path returns
            // normally.
            return new XSSFWorkbook();
        } finally {

            ADSConnectionPool.release(rs, pstmt, conn);
        }

    }
}
