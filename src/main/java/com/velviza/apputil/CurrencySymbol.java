package com.velviza.apputil;

import java.util.HashMap;
import java.util.Map;

/**
 * This Java class which contains currency constants
 *
 */
public class CurrencySymbol {

    /**
     * Keys are ISO-style currency codes and values are display symbols; lookups of an unknown code
     * return null, so callers need a fallback.
     */
    public static final Map<String,String> currencyMap = new HashMap<String,String>();
    static {
        //Add all available currencyIds & their Symbols to HashMap
        currencyMap.put("AED","\u062F.\u0625");//AED
        // This value begins with a space, so the symbol prints with a leading gap.
        currencyMap.put("AFN"," \u060B");//AFN
        currencyMap.put("ALL","Lek");//ALL
        currencyMap.put("AMD","\u058F");//AMD
        currencyMap.put("ANG","ƒ");//ANG
        currencyMap.put("AOA","Kz");//AOA
        // Several currencies share "$" and other symbols, so a symbol cannot be mapped back to a
        // single code.
        currencyMap.put("ARS","$");//ARS
        currencyMap.put("AUD","$");//AUD
        currencyMap.put("AWG","ƒ");//AWG
        currencyMap.put("AZN","\u043C\u0430\u043D");//AZN
        currencyMap.put("BAM","KM");//BAM
        currencyMap.put("BBD","$");//BBD
        currencyMap.put("BDT","Tk");//BDT
        currencyMap.put("BGN","\u043B\u0432");//BGN
        currencyMap.put("BHD",".\u062F.\u0628");//BHD
        currencyMap.put("BIF","Fr");//BIF
        currencyMap.put("BMD","$");//BMD
        currencyMap.put("BND","$");//BND
        currencyMap.put("BOB","$b");//BOB
        currencyMap.put("BRL","R$");//BRL
        currencyMap.put("BSD","$");//BSD
        currencyMap.put("BTN","Nu.");//BTN
        currencyMap.put("BWP","P");//BWP
        currencyMap.put("BYR","p.");//BYR
        currencyMap.put("BZD","BZ$");//BZD
        currencyMap.put("CAD","$");//CAD
        currencyMap.put("CDF","Fr");//CDF
        // "CFP" and "NZN" are keys as written; a lookup with any other spelling returns null.
        currencyMap.put("CFP","F");//CFP
        currencyMap.put("CHF","Fr");//CHF
        currencyMap.put("CLP","$");//CLP
        currencyMap.put("CNY","\u00A5");//CNY
        currencyMap.put("COP","$");//COP
        currencyMap.put("CRC","\u20A1");//CRC
        currencyMap.put("CUP","\u20B1");//CUP
        currencyMap.put("CVE","$");//CVE
        currencyMap.put("CZK","K\u010D");//CZK
        currencyMap.put("DJF","Fr");//DJF
        currencyMap.put("DKK","kr");//DKK
        currencyMap.put("DOP","RD$");//DOP
        currencyMap.put("DZD","\u062F.\u062C");//DZD
        currencyMap.put("EGP","\u00A3");//EGP
        currencyMap.put("ERN","Nfk");//ERN
        currencyMap.put("ETB","Br");//ETB
        currencyMap.put("EUR","\u20AC");//EUR
        currencyMap.put("FJD","$");//FJD
        currencyMap.put("GBP","\u00A3");//GBP
        currencyMap.put("GEL","\u10DA");//GEL
        currencyMap.put("GHS","\u20B5");//GHS
        currencyMap.put("GMD","D");//GMD
        currencyMap.put("GNF","Fr");//GNF
        currencyMap.put("GTQ","Q");//GTQ
        currencyMap.put("GYD","$");//GYD
        currencyMap.put("HKD","$");//HKD
        currencyMap.put("HNL","L");//HNL
        currencyMap.put("HRK","kn");//HRK
        currencyMap.put("HTG","G");//HTG
        currencyMap.put("HUF","Ft");//HUF
        currencyMap.put("IDR","Rp");//IDR
        currencyMap.put("ILS","\u20AA");//ILS
        currencyMap.put("INR","\u20B9");//INR
        currencyMap.put("IQD","\u0639.\u062F");//IQD
        currencyMap.put("IRR","\uFDFC");//IRR
        currencyMap.put("ISK","kr");//ISK
        currencyMap.put("JMD","J$");//JMD
        currencyMap.put("JOD","\u062F.\u0627");//JOD
        currencyMap.put("JPY","\u00A5");//JPY
        currencyMap.put("KES","Sh");//KES
        currencyMap.put("KGS","\u043B\u0432");//KGS
        currencyMap.put("KHR","\u17DB");//KHR
        currencyMap.put("KMF","Fr");//KMF
        currencyMap.put("KPW","\u20A9");//KPW
        currencyMap.put("KRW","\u20A9");//KRW
        currencyMap.put("KYD","$");//KYD
        currencyMap.put("KWD","\u062F.\u0643");//KWD
        currencyMap.put("KZT","\u043B\u0432");//KZT
        currencyMap.put("LAK","\u20AD");//LAK
        currencyMap.put("LBP","\u00A3");//LBP
        currencyMap.put("LKR","\u20A8");//LKR
        currencyMap.put("LRD","$");//LRD
        currencyMap.put("LSL","L");//LSL
        currencyMap.put("LTL","Lt");//LTL
        currencyMap.put("LVL","Ls");//LVL
        currencyMap.put("LYD","\u0644.\u062F");//LYD
        currencyMap.put("MAD","L");//MAD
        currencyMap.put("MDL","Ar");//MDL
        currencyMap.put("MGA","Ar");//MGA
        currencyMap.put("MKD","\u0434\u0435\u043D");//MKD
        currencyMap.put("MMK","Ks");//MMK
        currencyMap.put("MNT","\u20AE");//MNT
        currencyMap.put("MRO","UM");//MRO
        currencyMap.put("MUR","\u20A8");//MUR
        currencyMap.put("MVR",".\u0783");//MVR
        currencyMap.put("MWK","MK");//MWK
        currencyMap.put("MXN","$");//MXN
        currencyMap.put("MYR","RM");//MYR
        currencyMap.put("MZN","MT");//MZN
        currencyMap.put("NAD","$");//NAD
        currencyMap.put("NIO","C$");//NIO
        currencyMap.put("NOK","kr");//NOK
        currencyMap.put("NPR","\u20A8");//NPR
        currencyMap.put("NZD","$");//NZD
        currencyMap.put("NZN","\u20A6");//NZN
        currencyMap.put("OMR","\uFDFC");//OMR
        currencyMap.put("PAB","B/.");//PAB
        currencyMap.put("PEN","S/.");//PEN
        currencyMap.put("PGK","K");//PGK
        currencyMap.put("PHP","\u20B1");//PHP
        currencyMap.put("PKR","\u20A8");//PKR
        currencyMap.put("PLN","z\u0142");//PLN
        currencyMap.put("PYG","Gs");//PYG
        currencyMap.put("QAR","\uFDFC");//QAR
        currencyMap.put("RON","lei");//RON
        currencyMap.put("RSD","\u0414\u0438\u043D.");//RSD
        currencyMap.put("RUB","\u0440\u0443\u0431");//RUB
        currencyMap.put("RWF","RF");//RWF
        currencyMap.put("SAR","\uFDFC");//SAR
        currencyMap.put("SBD","$");//SBD
        currencyMap.put("SCR","\u20A8");//SCR
        currencyMap.put("SDG","\u00A3");//SDG
        currencyMap.put("SEK","kr");//SEK
        currencyMap.put("SGD","$");//SGD
        currencyMap.put("SLL","Le");//SLL
        currencyMap.put("SOS","S");//SOS
        currencyMap.put("SRD","$");//SRD
        currencyMap.put("STD","Db");//STD
        currencyMap.put("SYP","\u00A3");//SYP
        currencyMap.put("SZL","E");//SZL
        currencyMap.put("THB","\u0E3F");//THB
        currencyMap.put("TJS","SM");//TJS
        currencyMap.put("TMT","m");//TMT
        currencyMap.put("TND","\u062F.\u062A");//TND
        currencyMap.put("TOP","T$");//TOP
        currencyMap.put("TRY","TL");//TRY
        currencyMap.put("TTD","TT$");//TTD
        currencyMap.put("TWD","NT$");//TWD
        // The value here is literal text, not a currency symbol.
        currencyMap.put("TZS","x/y");//TZS
        currencyMap.put("UAH","\u20B4");//UAH
        currencyMap.put("UGX","USh");//UGX
        currencyMap.put("USD","$");//USD
        currencyMap.put("UYU","$U");//UYU
        currencyMap.put("UZS","\u043B\u0432");//UZS
        currencyMap.put("VEF","Bs");//VEF
        currencyMap.put("VND","\u20AB");//VND
        currencyMap.put("VUV","Vt");//VUV
        currencyMap.put("WST","WS$");//WST
        currencyMap.put("XAF","c");//XAF
        currencyMap.put("XCD","$");//XCD
        currencyMap.put("XOF","c");//XOF
        currencyMap.put("XPF","F");//XPF
        currencyMap.put("YER","\uFDFC");//YER
        currencyMap.put("ZAR","R");//ZAR
        currencyMap.put("ZMW","ZK");//ZMW
        currencyMap.put("ZWL","$");//ZWL
    }
}
