/*
 * Answers questions about entity metadata and dynamic objects: whether a property or entry field
 * exists, whether an object came from the database, whether a form metadata number exists, and
 * which forms have an inherit path containing given base forms' ids. Several helpers query the
 * bos_formmeta table through QueryServiceHelper. getBillName and getMainOrgId first check
 * existence with isExistsMeta, so an unknown bill type raises a localized KDBizException before
 * the metadata service is asked for the entity type. getPcAppId goes through MetadataDao instead
 * and also throws KDBizException when no app id is found.
 */
package kd.scmc.msmob.common.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

/**
 *  元数据/动态对象-工具类
 *
 *
 */
public class MetaUtils {

    private static final Log LOG = LogFactory.getLog(MetaUtils.class);

    /**
     * 描述： 判断动态对象是否存在指定的属性
     *
     * @param dyObject 单据
     * @param fieldKey 属性标识
     * @return boolean true存在属性，false不存在
     */
    public static boolean isExistFieldKey(DynamicObject dyObject, String fieldKey) {
        DynamicObjectType dyType = dyObject.getDynamicObjectType();
        // An object with no dynamic type is treated as having no properties.
        if (dyType == null) {
            return false;
        }
        // 1. 取出标识=fieldKey的属性
        DynamicProperty dyProp = dyType.getProperty(fieldKey);

        // 2. 判断实体是否存在属性
        return dyProp != null;
    }

    /**
     * 描述： 判断单据体是否存在指定的属性
     *
     * @param bill     单据
     * @param entryKey 行分录标识
     * @param fieldKey 属性标识
     * @return boolean true存在属性，false不存在
     */
    public static boolean isExistEntryFieldKey(DynamicObject bill, String entryKey, String fieldKey) {
        // 1. 判断临时变量
        if (bill == null || StringUtils.isEmpty(entryKey) || StringUtils.isEmpty(fieldKey)) {
            return false;
        }
        // 2. 转换实体类（主实体）
        IDataEntityType dataEntityType = bill.getDataEntityType();
        // Entry lookup needs the main entity type, which holds the map of all entities; any other
        // entity type answers false.
        if (!(dataEntityType instanceof MainEntityType)) {
            return false;
        }
        MainEntityType mainType = (MainEntityType) dataEntityType;

        // 3. 取出行分录标识=entryKey的实体（子实体）
        Map<String, EntityType> entityTypeMap = mainType.getAllEntities();
        // The map is keyed by entity key, so entryKey must name the entry itself; a missing entry
        // gives false.
        EntityType entityType = entityTypeMap.get(entryKey);
        if (entityType == null) {
            return false;
        }
        // 4. 取子实体的全部属性
        Map<String, IDataEntityProperty> propMap = entityType.getFields();

        // 5. 判断子实体是否存在属性
        return propMap.containsKey(fieldKey);
    }

    /**
     * 描述： 判断当前对象是否已经持久化至数据库中
     *
     * @param entityObj 动态实体
     * @return boolean true已经被持久化，false未被持久化
     */
    public static boolean isPersistent(DynamicObject entityObj) {
        DataEntityState dataEntityState = entityObj.getDataEntityState();
        // Missing state counts as not persistent; otherwise the fromDatabase flag decides.
        return dataEntityState == null ? false : dataEntityState.getFromDatabase();
    }

    /**
     * 描述： 判断元数据-是否存在
     *
     * @param entityKey 实体标识
     * @return boolean true存在，false不存在
     */
    public static boolean isExistsMeta(String entityKey) {
        // Null or empty keys return false without querying bos_formmeta; otherwise a row whose
        // number equals the key exactly must exist.
        if (StringUtils.isEmpty(entityKey)) {
            return false;
        }
        QFilter filter = new QFilter("number", "=", entityKey);
        return QueryServiceHelper.exists("bos_formmeta", filter.toArray());
    }

    /**
     * 描述： 根据PC端实体标识，返回与之匹配的PC端应用内码
     *
     * @param pcEntityKey PC端实体标识
     * @return PC端实体所属应用内码
     */
    @SdkDeprecated
    public static String getPcAppId(String pcEntityKey) {
        // 1. 获取指定标识的实体内码
        String entityId = MetadataDao.getIdByNumber(pcEntityKey, MetaCategory.Entity);

        // 2. 获取指定实体内码的实体所属应用程序内码
        String appid = MetadataDao.getAppIdByFormId(entityId);
        LOG.info("标识为{}的PC端实体匹配的应用内码为{}。", pcEntityKey, appid);

        // 3. 校验PC端实体所属应用内码是否为空
        if (kd.bos.dataentity.utils.StringUtils.isEmpty(appid)) {
            // The message is loaded as a format string and the entity key is substituted for %s.
            String errMsg = String.format(ResManager.loadKDString("标识为“%s”的PC端实体匹配的应用内码为空，请检查。",
                    "AbstractMobBillBasePlugin_0", "scmc-msmob-form", new Object[0]), pcEntityKey);
            throw new KDBizException(errMsg);
        }

        return appid;
    }

    /**
     * 根据基础单据标识查询单据内码
     *
     * @param baseFormNumbers
     * @return
     */
    private static DynamicObjectCollection getBaseForms(List<String> baseFormNumbers) {
        // Selects only the id column of forms whose number is in the list.
        QFilter qFilter = new QFilter("number", "in", baseFormNumbers);
        return QueryServiceHelper.query("bos_formmeta", "id", qFilter.toArray());
    }

    /**
     * 移动端单据的F7取值范围
     *
     * @param baseFormNumbers
     * @return
     */
    public static Map<String, String> getMobFormF7Range(List<String> baseFormNumbers) {
        Map<String, String> numberToName = new HashMap<>(16);

        DynamicObjectCollection baseForms = getBaseForms(baseFormNumbers);
        // Built lazily, so when no base forms are found it stays null, the second query is skipped
        // and an empty map is returned.
        QFilter inheritPathFilter = null;
        for (DynamicObject baseForm : baseForms) {
            // Substring match on the inherit path, so a form whose path contains a base form's id
            // anywhere is picked up.
            QFilter filter = new QFilter("inheritpath", "like", "%" + baseForm.getString("id") + "%");
            if (inheritPathFilter == null) {
                inheritPathFilter = filter;
            } else {
                // Later filters are joined with or onto the first filter object, so one query
                // covers every base form.
                inheritPathFilter.or(filter);
            }
        }
        if (inheritPathFilter != null) {
            DynamicObjectCollection formMetas = QueryServiceHelper.query("bos_formmeta", "number,name", inheritPathFilter.toArray());
            for (DynamicObject formMeta : formMetas) {
                String name = formMeta.getString("name");
                String number = formMeta.getString("number");
                // If two rows share a number, the later row's name replaces the earlier one.
                numberToName.put(number, name);
            }
        }
        return numberToName;
    }

    public static String getBillName(String billType) {
        if (!isExistsMeta(billType)) {
            String errMsg = String.format(ResManager.loadKDString("单据类型“%s”不存在，可能已经被删除，请检查。",
                    "ScanResultBillPlugin_0", "scmc-msmob-form", new Object[0]), billType);
            throw new KDBizException(errMsg);
        }
        // The display name is a per-language map keyed by the language enum name of the current
        // request; a language with no entry gives null.
        String langName = RequestContext.get().getLang().name();
        MainEntityType billFormType = MetadataServiceHelper.getDataEntityType(billType);
        return (String) billFormType.getDisplayName().get(langName);
    }

    public static String getMainOrgId(String billType) {
        if (!isExistsMeta(billType)) {
            String errMsg = String.format(ResManager.loadKDString("单据类型“%s”不存在，可能已经被删除，请检查。",
                    "ScanResultBillPlugin_0", "scmc-msmob-form", new Object[0]), billType);
            throw new KDBizException(errMsg);
        }
        MainEntityType billFormType = MetadataServiceHelper.getDataEntityType(billType);
        String org = billFormType.getMainOrg();
        // Returns the main org property path with .id appended, for example org becomes org.id, or
        // an empty string when the entity has no main org.
        if (org != null) {
            return org + ".id";
        } else {
            return "";
        }
    }
}
