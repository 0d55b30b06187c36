package kd.scmc.msmob.common.design.homepage.handle;

import kd.bos.form.IFormView;
import kd.bos.metadata.form.ContainerAp;
import kd.scmc.msmob.pojo.CardData;
import kd.sdk.annotation.SdkPublic;

/**
 * 首页构建器，由各应用实现
 */
@SdkPublic
public interface HomePageBuilder {

    /**
     * 构建首页卡片数据
     *
     * @param cardData 卡片数据
     * @param view 首页视图
     * @param isPresent 用户是否已保存过卡片设置
     */
    void buildCardData(CardData cardData, IFormView view, Boolean isPresent);

    /**
     * 在首页容器中构建卡片控件
     *
     * @param containerAp 首页容器（overallflex）
     * @param setting 用户的卡片设置，可能为空
     * @param view 首页视图
     */
    void buildControls(ContainerAp<?> containerAp, CardData setting, IFormView view);
}
