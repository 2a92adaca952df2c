/*
 * Builds display text for members and addresses. A member name falls back from real name to
 * nickname to a localized anonymous label, and an address name falls back to that same label. A
 * full address is the joined address parts, and an address count is filled into a resource
 * pattern. The anonymous label and the count pattern are loaded once into static fields that every
 * call shares.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;

public class AddressUtil
{

    private static String addressFormat = "";
    private static String defaultName = "";

    public static String getName(Context context, MemberBean member)
    {
        if (member == null)
            return "";
        String name = member.getTruename();
        String nickName = member.getNickname();
        if (!TextUtils.isEmpty(name))
        {
            return name;
        }

        if (!TextUtils.isEmpty(nickName))
        {
            return nickName;
        }

        // The cached label is shared with the address overload, so whichever runs first loads it;
        // after that the Context is not used here.
        if (TextUtils.isEmpty(defaultName))
        {
            defaultName = context.getString(R.string.str_anonymous);
        }
        return defaultName;
    }

    /**
     * Same fallback order as getName, but it ends in an empty string instead of the anonymous
     * label, so it needs no Context.
     */
    public static String getNameWithoutDefault(MemberBean member)
    {
        if (member == null)
        {
            return "";
        }
        String name = member.getTruename();
        String nickName = member.getNickname();

        if (!TextUtils.isEmpty(name))
        {
            return name;
        }

        if (!TextUtils.isEmpty(nickName))
        {
            return nickName;
        }
        return "";

    }

    public static String getName(Context context, Address_arrEntity address)
    {

        if (address == null)
            return "";
        if (!TextUtils.isEmpty(address.getName()))
        {
            return address.getName();
        }

        if (TextUtils.isEmpty(defaultName))
        {
            defaultName = context.getString(R.string.str_anonymous);
        }
        return defaultName;
    }

    public static String getAddressDetail(Address_arrEntity address)
    {
        if (address == null)
            return "";
        // The parts are joined with no separator, and a null part appears as the text "null".
        return address.getProvince() + address.getCity() + address.getDistrict()
                + address.getAddress1();
    }


    public static String getAddressCount(Context context, MemberBean member)
    {
        if (member == null)
        {
            return "";
        }

        if (TextUtils.isEmpty(addressFormat))
        {
            addressFormat = context.getResources().getString(R.string.str_num_address);
        }

        int count = member.getAddress_count();

        return String.format(addressFormat, count);
    }
}
