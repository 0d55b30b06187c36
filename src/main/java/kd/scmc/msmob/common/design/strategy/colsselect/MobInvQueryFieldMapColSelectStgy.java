/*
 * Column selection strategy for mobile inventory query field mapping. It inherits everything from
 * MobColumnSelectStrategy except the display type label. The label follows the same branch order
 * as the interface default. A material property, however, is labelled with the base entity id of
 * its masterid property when that property is a MasterBasedataProp.
 */
package kd.scmc.msmob.common.design.strategy.colsselect;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.MasterBasedataProp;
import kd.bos.entity.property.MaterielProp;
import kd.bos.entity.property.MulBasedataProp;

/**
 * 移动报表
 */
public class MobInvQueryFieldMapColSelectStgy extends MobColumnSelectStrategy {

	/**
	 * 取得显示类型
	 * @return
	 */
	@Override
	public String getTreeNodeProType(IDataEntityProperty prop) {
		if (prop == null) {
			return "";
		}
		String propKey = prop.getName().toLowerCase();
		String treeNodeType = null;

		if (!(prop instanceof MulBasedataProp) && prop instanceof BasedataProp) {
			if(prop instanceof MaterielProp) {
				MaterielProp materielProp = (MaterielProp) prop;
				// Looks up masterid on the material's complex type. If masterid is missing or is
				// not a MasterBasedataProp, the material's own base entity id is used; a masterid
				// typed as plain BasedataProp takes this fallback.
				DynamicProperty masteridProp = materielProp.getDynamicComplexPropertyType().getProperty("masterid");
				treeNodeType = masteridProp != null && masteridProp instanceof MasterBasedataProp ? ((MasterBasedataProp) masteridProp).getBaseEntityId():materielProp.getBaseEntityId();
			}else if(prop instanceof BasedataProp ) {
				treeNodeType = ((BasedataProp) prop).getBaseEntityId();
			}
		} else if (prop instanceof ISimpleProperty && ((ISimpleProperty) prop).isPrimaryKey()) {
			IDataEntityType parentProp = prop.getParent();
			if (parentProp instanceof MainEntityType) {
				treeNodeType = ResManager.loadKDString("主实体主键", "IColsSelectStrategy_0", "scmc-msmob-form", new Object[0]);
			} else if (parentProp instanceof EntryType) {
				treeNodeType = ResManager.loadKDString("分录主键", "IColsSelectStrategy_1", "scmc-msmob-form", new Object[0]);
			}
		} else if (isMobForm() && prop instanceof BigIntProp && propKey.endsWith("entryid")) {
			treeNodeType = ResManager.loadKDString("分录主键", "IColsSelectStrategy_1", "scmc-msmob-form", new Object[0]);
		} else {
			treeNodeType = prop.getClass().getSimpleName();
		}
		// An empty label falls back to the class simple name, as in the interface default.
		return StringUtils.isEmpty(treeNodeType) ? prop.getClass().getSimpleName() : treeNodeType;
	}


}
