package com.galravia.android.meet;

public final class R$xml
{
    /**
     * Resource ID of the searchable configuration XML.
     */
    public static final int searchable = 2131034112;
}
