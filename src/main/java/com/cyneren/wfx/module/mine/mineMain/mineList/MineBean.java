/*
 * Describes one row of the mine list (icon, label, optional right-hand text and the enum that
 * selects its action) and builds ordered lists of such rows. Each list comes from passing enum
 * values to initMapData, which creates one bean per value in argument order. The map is then
 * copied into an ArrayList, and finalData may insert a deposit row. getDataByEnterpeiseType
 * returns the default list whatever type it receives.
 */
package com.cyneren.wfx.module.mine.mineMain.mineList;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class MineBean extends BaseData {
    public int resId;
    public String lable;
    /**
     * Text shown on the right of the row. When it is null or empty, the adapter shows nothing
     * there.
     */
    public String right;
    /**
     * The fragment's onItemClick switches on this value to choose which page to open.
     */
    public MineEnum mineEnum;
    public enum MineEnum{
        EMS,
        ADDRESS,
        PUBLISH,
        ROBOT,
        ANSWER,
        SERVICE,
        SETTING,
        ORDER,
        INCOME,
        DEPOSIT,
        TEAM,
        INVITE,
        PERFORMANCE,
        RELAY,
        COLLECT,
        CUSTOMER,
        ABOUT,
        SHOP,
        KB,
        DONGTAI,
        ZHANNEIXIN
    }
    public MineBean(String lable,int resId,MineEnum mineEnum) {
        this.lable=lable;
        this.resId=resId;
        this.mineEnum=mineEnum;
    }
    public static MineBean initMineBean(String lable,int resId,MineEnum mineEnum){
        return new MineBean(lable, resId,mineEnum);
    }

    public static List<MineBean> getDataByEnterpeiseType(JalvaDorConstant.ENTERPRISE_TYPE type) {
        return defaultData();
    }

    private static List<MineBean> defaultData(){
        LinkedHashMap<MineEnum, MineBean> data = initMapData(MineEnum.ORDER,MineEnum.INCOME, MineEnum.TEAM, MineEnum.RELAY, MineEnum.ADDRESS, MineEnum.CUSTOMER, MineEnum.ABOUT, MineEnum.SETTING);
        // This sets the SETTING row's right-hand text to the app version name, the same value
        // initMapData has already given it.
        data.get(MineEnum.SETTING).right= Utils.getVersionName(JalvadorApplication.getInstance());
        return finalData(data);
    }

    /**
     * Leaves out the team, relay and address rows of defaultData but passes through the same
     * deposit check.
     */
    private static List<MineBean> mengmengData(){
        return finalData(initMapData(MineEnum.ORDER,MineEnum.INCOME, MineEnum.CUSTOMER, MineEnum.ABOUT, MineEnum.SETTING));
    }

    private static List<MineBean> tztuanData(){
        return finalData(initMapData(MineEnum.ORDER,MineEnum.INCOME, MineEnum.TEAM, MineEnum.ADDRESS, MineEnum.CUSTOMER, MineEnum.ABOUT, MineEnum.SETTING));
    }

    private static List<MineBean> zmsqData(){
        // Here the ORDER and SETTING rows get other icons after they are created. mapToList is
        // called directly, so no deposit row is ever added.
        LinkedHashMap<MineBean.MineEnum, MineBean> data = initMapData(MineBean.MineEnum.ORDER, MineBean.MineEnum.SHOP, MineBean.MineEnum.EMS,MineEnum.PUBLISH, MineBean.MineEnum.ROBOT, MineBean.MineEnum.ANSWER, MineBean.MineEnum.SERVICE, MineBean.MineEnum.SETTING);
        data.get(MineEnum.ORDER).resId=R.drawable.zmsq_order;
        data.get(MineEnum.SETTING).resId=R.drawable.zmsq_setting;
        return mapToList(data);
    }

    private static List<MineBean> finalData(LinkedHashMap<MineEnum, MineBean> data){
        return checkDeposit(mapToList(data));
    }

    private static List<MineBean> checkDeposit(List<MineBean> l){
        // When the prestore flag is 1, the deposit row is inserted at index 2. For the default
        // list ORDER, INCOME, TEAM and so on, this gives ORDER, INCOME, DEPOSIT, TEAM and so on.
        // Any other value leaves the list unchanged. The list must already hold at least two rows,
        // or addAll throws IndexOutOfBoundsException.
        if(PreferenceUtil.getInstance().getPrestore_open() == 1) {
            l.addAll(2,initData(MineBean.MineEnum.DEPOSIT));
        }
        return l;
    }

    private static List<MineBean> mapToList(LinkedHashMap<MineBean.MineEnum, MineBean> map){
        Collection<MineBean> c = map.values();
        // The copy is needed because checkDeposit inserts into the list, and a LinkedHashMap
        // values view does not support adding.
        return new ArrayList<MineBean>(c);
    }

    private static List<MineBean> initData(MineEnum... mineEnums){
        return mapToList(initMapData(mineEnums));
    }

    private static LinkedHashMap<MineBean.MineEnum, MineBean> initMapData(MineEnum... mineEnums){
        // LinkedHashMap keeps keys in insertion order, so rows appear in the order the enum values
        // were passed. A repeated value replaces the earlier bean but keeps the earlier position.
        LinkedHashMap<MineEnum, MineBean> map=new LinkedHashMap<>();
        for (MineEnum e:mineEnums){
            MineBean b=null;
            // Values with no case here (KB, DONGTAI and ZHANNEIXIN) leave b null and are skipped
            // below, so they produce no row.
            switch (e){
                case ORDER:
                    b=MineBean.initMineBean("全部订单",R.drawable.my_order,e);
                    break;
                case SETTING:
                    b=MineBean.initMineBean("设置",R.drawable.my_setting,e);
                    // The version name is read from the application instance each time a SETTING
                    // row is built.
                    b.right= Utils.getVersionName(JalvadorApplication.getInstance());
                    break;
                case INCOME:
                    b=MineBean.initMineBean("我的资金",R.drawable.my_income,e);
                    break;
                case DEPOSIT:
                    b=MineBean.initMineBean("预存账户",R.drawable.deposit_account,e);
                    break;
                case TEAM:
                    b=MineBean.initMineBean("我的团队",R.drawable.my_team,e);
                    break;
                case INVITE:
                    b=MineBean.initMineBean("我的邀请",R.drawable.myqr_tzdr,e);
                    break;
                case PERFORMANCE:
                    b=MineBean.initMineBean("团队业绩",R.drawable.multilevel,e);
                    break;
                case RELAY:
                    b=MineBean.initMineBean("我的转发",R.drawable.my_relay,e);
                    break;
                case COLLECT:
                    b=MineBean.initMineBean("我的收藏",R.drawable.my_product,e);
                    break;
                case ADDRESS:
                    b=MineBean.initMineBean("地址管理",R.drawable.icon_address_manager,e);
                    break;
                case CUSTOMER:
                    b=MineBean.initMineBean("我的客户", R.drawable.my_customer,e);
                    break;
                case ABOUT:
                    b=MineBean.initMineBean("关于我们",R.drawable.icon_about_we,e);
                    break;
                case EMS:
                    b=MineBean.initMineBean("单号查询",R.drawable.zmsq_ems,e);
                    break;
                case PUBLISH:
                    b=MineBean.initMineBean("投稿发布",R.drawable.zmsq_publish,e);
                    break;
                case ROBOT:
                    b=MineBean.initMineBean("群机器人",R.drawable.zmsq_robot,e);
                    break;
                case ANSWER:
                    b=MineBean.initMineBean("常见解答",R.drawable.zmsq_answer,e);
                    break;
                case SERVICE:
                    b=MineBean.initMineBean("在线客服",R.drawable.zmsq_service,e);
                    break;
                case SHOP:
                    b=MineBean.initMineBean("我的店铺",R.drawable.my_shop,e);
                    break;
            }
            if (b!=null){
                map.put(e,b);
            }
        }
        return map;
    }
}
