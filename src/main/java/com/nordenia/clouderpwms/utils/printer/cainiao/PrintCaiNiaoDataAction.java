/*
 * Builds one print request as JSON and relays its outcome. DoActionContent assembles a print
 * command holding a task for the named printer, with one document per result entry that carries
 * print data, and serializes it with fastjson. Replies go unchanged to PrintReturn, and socket
 * errors go to Failture as the exception message.
 */
package com.nordenia.clouderpwms.utils.printer.cainiao;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoDocEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoPrinterEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoTaskEntity;
import com.nordenia.clouderpwms.utils.printer.entity.CustomContentEntity;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.RealContentData;
import com.nordenia.clouderpwms.utils.printer.entity.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PrintCaiNiaoDataAction implements WebSocketCallbackInterface {
    private PrintDataEntity Data;
    private PrinterCallBack callback;

    public PrintCaiNiaoDataAction(PrintDataEntity data,PrinterCallBack innercallback)
    {
        callback = innercallback;
        Data = data;
    }
    @Override
    public String DoActionContent() {
        CaiNiaoPrinterEntity printer = new CaiNiaoPrinterEntity();
        printer.setCmd("print");
        // The serial is a String, so the random int is appended as text: serial ABC123 and nextInt
        // -57 give ABC123-57. The task and document IDs are built the same way, each with a fresh
        // Random draw.
        printer.setRequestID(String.valueOf(Build.SERIAL + new Random().nextInt()));
        printer.setVersion("1.0");
        CaiNiaoTaskEntity task = new CaiNiaoTaskEntity();
        task.setTaskID(String.valueOf(Build.SERIAL + new Random().nextInt()));
        task.setPreview("false");
        task.setPrinter(Data.printername);
        task.setNotifyMode("");
        task.setPreviewType("");
        List<CaiNiaoDocEntity> docs = new ArrayList<>();
        // Entries whose printdataentity is null are skipped, so if none carry data the task is
        // sent with an empty documents list.
        for(ResultEntity en:Data.resultEntity)
        {
            if(en.printdataentity!=null) {
                CaiNiaoDocEntity doc = new CaiNiaoDocEntity();
                doc.setDocumentID(String.valueOf(Build.SERIAL + new Random().nextInt()));
                // Each document holds exactly two contents, the standard part first and the custom
                // part second. The custom part's signature is left unset.
                ArrayList contents = new ArrayList<>();
                RealContentData realdata = new RealContentData();
                realdata.setSignature(en.printdataentity.stdentity.getSignature());
                realdata.setTemplateURL(en.printdataentity.stdentity.getTemplateURL());
                realdata.setVer(en.printdataentity.stdentity.getVer());
                realdata.setEncryptedData(en.printdataentity.stdentity.getEncryptedData());
                CustomContentEntity customdata = new CustomContentEntity();
                customdata.setTemplateURL(en.printdataentity.customentity.getTemplateURL());
                customdata.setData(en.printdataentity.customentity.getCustomEntity());
                contents.add(realdata);
                contents.add(customdata);
                doc.setContents(contents);
                docs.add(doc);
            }
        }
        task.setDocuments(docs);
        printer.setTask(task);
        return JSON.toJSONString(printer);
    }

    @Override
    public void DoActionCallback(String res) {
        callback.PrintReturn(res);
    }

    @Override
    public void OnError(Exception e) {
        // getMessage may return null, and that null is passed through to Failture as is.
        callback.Failture(e.getMessage());
    }
}
