// Replacement for a type that the loading SDK hands in: the called members only (see README).
package com.changfei.pay;

public class CfPaymentInfo {

    private String billNo;
    // An integer amount as text, as "6".
    private String amount;

    public String getBillNo() { return billNo; }

    public void setBillNo(String billNo) { this.billNo = billNo; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }
}
